/*
 * Shows an endless swipeable gallery of pictures and keeps a comment panel, rating bar, favourite
 * check box and share action in step with the picture on screen. Each page selection maps the
 * pager index onto the picture list and refreshes the panel. It also fetches that picture's
 * comments and, near the list's end, asks ItemDownloaderTask for more pictures; that task's
 * callback appends them and rebuilds the pages. Background tasks report back through Handlers
 * created on the constructing thread, which post comments, reload comments after a post and show
 * toasts. mCorrentPosition, assigned only in onPageSelected, is the list index that every rating,
 * comment and favourite action works on.
 */
package com.draretia.interiordesign.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImagePhotoView;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.google.analytics.tracking.android.EasyTracker;
import com.draretia.dblib.DBManager;
import com.draretia.designutils.model.PictureItem;
import com.draretia.designutils.utils.DBHelper;
import com.draretia.gallery.client.model.Comment;
import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.commons.model.request.PostRatingParam;
import com.draretia.gallery.commons.model.request.ShowCommentParam;
import com.draretia.gallery.task.FetchCommentsTask;
import com.draretia.gallery.task.ItemDownloaderTask;
import com.draretia.gallery.task.PostCommentTask;
import com.draretia.gallery.task.PostRatingTask;
import com.draretia.interiordesign.R;
import com.draretia.interiordesign.activity.InteriorApplication;
import com.draretia.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Pager adapter that also drives the comment list, rating bar, favourite check box and share
 * intent for the picture on screen. The pager sees Integer.MAX_VALUE pages, and each page maps
 * onto mPictureItemList by modulo; pages are built again when the list changes, as the mapping
 * may change with it. The list must be non-empty: the constructor reads item 0, and the modulo
 * would divide by zero.
 */
public class ItemDetailAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, RatingBar.OnRatingBarChangeListener, View.OnClickListener, DialogInterface.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	RequestQueue queue;
	private DBHelper mDBHelper;
	/**
	 * True while an ItemDownloaderTask is running; onPageSelected starts no new fetch while it is
	 * set.
	 */
	private boolean mLoadingFlag;
	/**
	 * Incremented on each onPageSelected call, including the calls made from callBackHandler after
	 * new pictures arrive.
	 */
	public int mMaxPageScrollCount;

	private Context mContext;

	/**
	 * List index of the picture on screen; 0 until the first page selection.
	 */
	private int mCorrentPosition;

	private ViewPager mViewPager;
	private ListView mCommentListView;
	private LinearLayout mCommentSectionLayout;
	private CommentAdapter mCommentAdapter;
	private RatingBar mRatingBar;
	private ArrayList<Comment> mCommentList = new ArrayList<Comment>();

	private EditText mCommentText;

	private Button mAddComment;

	/**
	 * The latest comment fetch, kept so onPageSelected can cancel it when the picture changes.
	 */
	private FetchCommentsTask mCommentDownloader;
	
	private ShareActionProvider mShareActionProvider;

	private CheckBox mFavCheck;

	/**
	 * Selects fullUrl when true and resizeUrl when false for page images.
	 */
	private boolean mHD;
	
	/**
	 * Runs when an ItemDownloaderTask finishes. It clears mLoadingFlag whatever the result, so a
	 * failed fetch is retried on the next page selection. On success it appends the items to the
	 * shared list; if that changes the picture of the page on screen, that page is selected anew.
	 */
	private Handler callBackHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mLoadingFlag = false;
			Result result = (Result) msg.obj;
			if (result.resultCode == Result.SUCCESS) {
				ArrayList<Item> items = (ArrayList<Item>) result.resultObj;
				for (int index = 0; index < items.size(); index++) {
					PictureItem pItem = new PictureItem();
					pItem.parentId = items.get(index).getEntity().getParent();
					pItem.id = items.get(index).getEntity().getId();
					pItem.fullUrl = items.get(index).getEntity().getFileUrl();
					pItem.resizeUrl = items.get(index).getEntity().getResizeUrl();
					pItem.thumbUrl = items.get(index).getEntity().getThumbUrl();
					pItem.likeCount = items.get(index).getEntity().getLikeCount();
					pItem.ratingStar = items.get(index).getEntity().getRating();
					pItem.commentCount = items.get(index).getEntity().getCommentCount();
					if (pItem.commentCount > 0) {
						// The comment URL is read only when the count is positive; otherwise
						// commentUrl is left unset.
						pItem.commentUrl = items.get(index).getRelationships().getComments().getUrl();
					}
					mPictureItemList.add(pItem);
				}
				// getItemPosition returns POSITION_NONE, so this makes the pager rebuild every
				// page under the new modulo mapping.
				ItemDetailAdapter.this.notifyDataSetChanged();
				// The same pager index can now map to another picture. For example, at pager index
				// 37 with 20 pictures the index is 17; after 10 more arrive, 37 % 30 is 7, so the
				// page is selected again to refresh the rating and comments.
				if (mViewPager.getCurrentItem() % getRealCount() != mCorrentPosition) {
					onPageSelected(mViewPager.getCurrentItem());
				}
			}
		}
	};

	/**
	 * Replaces the comment list with a finished fetch's results and fades the first row in over
	 * 400 ms; a failed fetch leaves the list as it is.
	 */
	private Handler mCommentsCallback = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
					Result result = (Result) msg.obj;
					if (result.resultCode == Result.SUCCESS) {
						ArrayList<Comment> items = (ArrayList<Comment>) result.resultObj;
							mCommentAdapter.clear();
							mCommentAdapter.addAll(items);
							Animation anim = new AlphaAnimation(0.0f, 1.0f);
							anim.setFillAfter(true);
							anim.setDuration(400);
							anim.setRepeatMode(AlphaAnimation.REVERSE);
							if(mCommentAdapter.getCount() != 0){
								mCommentAdapter.getView(0, mCommentListView.getChildAt(0), mCommentListView).setAnimation(anim);
							}
							mCommentAdapter.notifyDataSetChanged();
					}
		}
	};

	private ArrayList<PictureItem> mPictureItemList;

	private ItemDownloaderTask mIdeaListDownloader;
	
	/**
	 * Saves a name delivered in msg.obj and, if the comment box holds text, posts it with the
	 * saved name and saved email; a null obj does nothing.
	 */
	private Handler mNameCallBack = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.obj != null){
					DBManager.setUserName(mContext, msg.obj.toString());
					if(mCommentText.getText() != null && mCommentText.getText().toString().length() > 0 ){
					PostCommentTask task = new PostCommentTask(mCommentUpdateCallback);
							String[] commentData = new String[] {
									String.valueOf(mPictureItemList.get(mCorrentPosition).id),
									DBManager.getUserName(mContext, "Guest"),
									DBManager.getEmail(mContext),
									mCommentText.getText().toString()
							};
							task.execute(commentData);
			}
			}
		}
	};

	/**
	 * After a comment post, success empties the box and fetches the picture's comments again so
	 * the new one appears; failure shows a toast and keeps the text.
	 */
	private Handler mCommentUpdateCallback = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Result result = (Result) msg.obj;
			if (result.resultCode == Result.SUCCESS) {
				mCommentText.setText("");

				mCommentDownloader = new FetchCommentsTask(mCommentsCallback);
				ShowCommentParam cParam = new ShowCommentParam();
				cParam.mItemId = mPictureItemList.get(mCorrentPosition).id;
				mCommentDownloader.execute(cParam);
			} else {
				Toast.makeText(mContext, R.string.error_comment_update_failed, Toast.LENGTH_SHORT).show();

			}
		}
	};

	/**
	 * Thanks the user after a successful rating post; other results are only logged.
	 */
	private Handler mPostRatingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Result result = (Result) msg.obj;
			Log.d("rating=="+(result.resultCode == Result.SUCCESS));
			if (result.resultCode == Result.SUCCESS) {
				Toast.makeText(mContext, R.string.thanks_rating, Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Binds itself as the pager's adapter and page listener and wires the comment panel widgets
	 * found inside commnentSection. The list must hold at least one picture, since its first entry
	 * seeds the first comment fetch and the parent id of the first download. The position argument
	 * isn't read.
	 */
	public ItemDetailAdapter(final Context context, final ArrayList<PictureItem> pictureItemList, ViewPager viewPager, LinearLayout commnentSection, int position, RequestQueue _queue) {
		this.mContext = context;
		this.mPictureItemList = pictureItemList;
		this.mCommentSectionLayout = commnentSection;
		this.queue = _queue;

		mViewPager = viewPager;
		mViewPager.setAdapter(this);
		mViewPager.setOnPageChangeListener(this);
		
		mCommentListView = (ListView) mCommentSectionLayout.findViewById(android.R.id.list);
		mRatingBar = (RatingBar) mCommentSectionLayout.findViewById(R.id.item_detail_rate);
		mAddComment = (Button) mCommentSectionLayout.findViewById(R.id.bn_add_comment);

		mCommentAdapter = new CommentAdapter(mContext, R.layout.row_comment, mCommentList);
		mCommentText = (EditText) mCommentSectionLayout.findViewById(R.id.ed_comment_text);

		mCommentListView.setAdapter(mCommentAdapter);
		mAddComment.setOnClickListener(this);
		mRatingBar.setOnRatingBarChangeListener(this);
		
		if (mPictureItemList.get(0).commentCount > 0) {
			mCommentDownloader = new FetchCommentsTask(mCommentsCallback);
			ShowCommentParam cParam = new ShowCommentParam();
			cParam.mItemId = mPictureItemList.get(0).id;
			mCommentDownloader.execute(cParam);
		}
		
		// Set before the download starts so a page selection in the meantime doesn't launch a
		// second one.
		mLoadingFlag = true;
		mIdeaListDownloader = new ItemDownloaderTask(callBackHandler, mPictureItemList.get(0).parentId);
		mIdeaListDownloader.execute(getRealCount());
		
		mDBHelper = new DBHelper(mContext);
	}
	
	/**
	 * The adapter becomes the box's listener, so checking or unchecking adds or removes the
	 * current picture in the favourites database.
	 */
	public void setCheckBox(CheckBox checkBox) {
		mFavCheck = checkBox;
		mFavCheck.setOnCheckedChangeListener(null);
		mFavCheck.setOnCheckedChangeListener(this);

	}

	/**
	 * A null provider is stored and nothing more happens; onPageSelected refreshes the intent only
	 * once a provider is set.
	 */
	public void setShareActionProvider(ShareActionProvider shareActionProvider) {
		this.mShareActionProvider = shareActionProvider;
		if (mShareActionProvider != null) {
			mShareActionProvider.setShareIntent(getDefaultIntent());
		}
	}
	
	/**
	 * Pages are rebuilt only when the mode actually changes, because every notifyDataSetChanged
	 * recreates all pages.
	 */
	public void setImageDownloadMode(boolean hd) {
		if(mHD != hd){
			notifyDataSetChanged();
		}
		mHD = hd;
	}

	/**
	 * Builds one page: a full-size photo view with a 100x100 progress bar centred over it.
	 * position here is already a list index. The later TOP gravity replaces the earlier CENTER for
	 * the photo.
	 */
	public View instantiateVirtualItem(ViewGroup container, int position) {
		FrameLayout layout = new FrameLayout(mContext);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		FrameLayout.LayoutParams lpPb = new FrameLayout.LayoutParams(100, 100);
		lpPb.gravity = Gravity.CENTER;
		ProgressBar pb = new ProgressBar(mContext);
		NetworkImagePhotoView imageView = new NetworkImagePhotoView(mContext, pb);
		imageView.setImageUrl(mHD ?mPictureItemList.get(position).fullUrl : mPictureItemList.get(position).resizeUrl, InteriorApplication.mImageLoader);
		lp.gravity = Gravity.TOP;
		imageView.setLayoutParams(lp);
		pb.setLayoutParams(lpPb);
		layout.addView(imageView);
		layout.addView(pb);
		container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return layout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by their own root view, which instantiateItem returns.
		return (view == object);
	}
	
	@Override
	public int getCount() {
		// An effectively endless page count means swiping never reaches an end; real pictures
		// repeat by modulo.
		return Integer.MAX_VALUE;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public int getRealCount() {
		return mPictureItemList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// For example, with 5 pictures, pager page 12 shows picture 2.
		int virtualPosition = position % getRealCount();
		return instantiateVirtualItem(container, virtualPosition);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		int virtualPosition = position % getRealCount();
		destroyVirtualItem(container, virtualPosition, object);
	}
	
	/**
	 * object is the root layout from instantiateVirtualItem; position is not used.
	 */
	public void destroyVirtualItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Builds a JPEG send intent. If the current picture's thumbnail is in the image loader's disk
	 * cache, its bytes go to a new timestamped file under the external cache's interior folder and
	 * are attached as EXTRA_STREAM. If the thumbnail isn't cached, or writing fails, the intent
	 * carries only the subject.
	 */
	private Intent getDefaultIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.action_subject));
		Cache.Entry cacheEntry = InteriorApplication.mImageLoader.mDiskCache.get(mPictureItemList.get(mCorrentPosition).thumbUrl);
		if (cacheEntry != null) {
			File file = new File(mContext.getExternalCacheDir() + "/interior/");
			if (!file.exists()) {
				file.mkdir();
			}
			File imageFile = new File(mContext.getExternalCacheDir() + "/interior/", "interior_design_" + System.currentTimeMillis() + ".jpg");
			try {
				if (!imageFile.exists()) {
					imageFile.createNewFile();
				}
				FileOutputStream fOut = new FileOutputStream(imageFile);
				try {
					fOut.write(cacheEntry.data);
					fOut.flush();
				} finally {
					// Closing in finally releases the stream even when the write throws.
					fOut.close();
				}
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return intent;
	}

	/**
	 * Runs on each page change and when callBackHandler reselects. It resets the panel for the new
	 * picture, reloads its comments and starts loading more pictures when this one is among the
	 * last three in the list.
	 */
	@Override
	public void onPageSelected(int position) {
		this.mMaxPageScrollCount++;
		int virtualPosition = position % getRealCount();
		mCorrentPosition = virtualPosition;
		if (mShareActionProvider != null) {
			mShareActionProvider.setShareIntent(getDefaultIntent());
			queue.getCache().get(mPictureItemList.get(virtualPosition).fullUrl);
			mShareActionProvider.setShareIntent(getDefaultIntent());
		}

		// Clears the previous picture's comments, so a picture without comments shows an empty
		// list, and drops a fetch of them that has not answered yet.
		if (mCommentDownloader != null) {
			mCommentDownloader.cancel(false);
		}
		if (mCommentAdapter != null) {
			mCommentAdapter.clear();
			mCommentAdapter.notifyDataSetChanged();
		}
		
		// Re-registering keeps the adapter as listener; the box's checked state is not changed
		// here.
		if(mFavCheck != null){
			mFavCheck.setOnCheckedChangeListener(null);
			mFavCheck.setOnCheckedChangeListener(this);
		}
		
		int currentCount = getRealCount();
		// Uses the modulo index. For example, with 20 items, selecting position 17 (or 37) gives 3,
		// which is below 4, so the next batch is fetched.
		if ((currentCount - virtualPosition) < 4) {
			if (!mLoadingFlag) { // skip while a fetch is running
				mLoadingFlag = true;
				// The parent id comes from the last list entry, and the current size is passed
				// along, for example 20 after twenty pictures.
				mIdeaListDownloader = new ItemDownloaderTask(callBackHandler, mPictureItemList.get(getRealCount() - 1).parentId);
				mIdeaListDownloader.execute(getRealCount());
			}
		}
		
		// setRating fires onRatingChanged with fromUser false, so showing a stored rating posts
		// nothing.
		mRatingBar.setRating(mPictureItemList.get(virtualPosition).ratingStar);
		if (mPictureItemList.get(virtualPosition).commentCount > 0) {

			mCommentDownloader = new FetchCommentsTask(mCommentsCallback);
			ShowCommentParam cParam = new ShowCommentParam();
			cParam.mItemId = mPictureItemList.get(virtualPosition).id;
			mCommentDownloader.execute(cParam);
		}
		// Records the shown item's id in the application-wide mItemIds on every selection.
		InteriorApplication.mItemIds.add(mPictureItemList.get(mCorrentPosition).id);
	}

	/**
	 * Posts a rating only for changes made by the user. With an open Facebook session it also
	 * sends an analytics event, asks for publish permissions and posts a like to the picture's
	 * webUrlId likes edge.
	 */
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		EasyTracker.getInstance().setContext(mContext);
		Log.d("set by userd="+fromUser);
		if (fromUser) {
			EasyTracker.getInstance().setContext(mContext);
			PostRatingTask task = new PostRatingTask(mPostRatingHandler);
			int itemId = mPictureItemList.get(mCorrentPosition).id;
			PostRatingParam param = new PostRatingParam();
			param.itemId = String.valueOf(itemId);
			param.rating = rating;
			task.execute(param);
			
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened()) {
				// Check for publish permissions
				EasyTracker.getTracker().sendEvent("Android", "comment", "like_rating", 0L);
				try {
					// A context that isn't a FragmentActivity throws here; the catch only prints
					// it, and the like request is still sent.
					Session.OpenRequest openRequest = new Session.OpenRequest((FragmentActivity) mContext);
					openRequest.setPermissions(Arrays.asList("publish_actions", "publish_stream"));
					session.requestNewPublishPermissions(new Session.NewPermissionsRequest((FragmentActivity) mContext, Arrays.asList("publish_actions", "publish_stream")));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Request likeRequest = new Request(Session.getActiveSession(), mPictureItemList.get(mCorrentPosition).webUrlId + "/likes", null, HttpMethod.POST, new Request.Callback() {

					@Override
					public void onCompleted(Response response) {
						Log.e("FB line response" + response.toString());
					}
				});
				
				// executeBatchAndWait blocks until the response comes, so it runs on its own
				// thread instead of the UI thread; the callback only logs the response.
				Thread td = new Thread() {
					@Override
					public void run() {
						Request.executeBatchAndWait(likeRequest);
					}
				};
				td.start();
				
			}
		}

	}

	/**
	 * Posts the comment box text for the current picture, with the saved user name ("Guest" if
	 * none) and a fixed "guest" email; an empty box does nothing. The result arrives in
	 * mCommentUpdateCallback.
	 */
	@Override
	public void onClick(View v) {
		if(mCommentText.getText() != null && mCommentText.getText().toString().length() > 0 ){
			
			PostCommentTask task = new PostCommentTask(mCommentUpdateCallback);
			String[] commentData = new String[] {
					String.valueOf(mPictureItemList.get(mCorrentPosition).id),
					DBManager.getUserName(mContext, "Guest"),
					"guest",
					mCommentText.getText().toString()
			};
			task.execute(commentData);
		}
	}

	/**
	 * Sends an analytics event telling whether the positive button was pressed, then looks up the
	 * saved email.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		EasyTracker.getInstance().setContext(mContext);
		if (which == DialogInterface.BUTTON_POSITIVE) {
			EasyTracker.getTracker().sendEvent("Android", "comment", "add_comment_ok", 0L);
		} else {
			EasyTracker.getTracker().sendEvent("Android", "comment", "add_comment_cancel", 0L);
		}
		
		String email = null;
		if(DBManager.getEmail(mContext) == null){
			DBManager.setEmail(mContext, email);
		} else {
			email = DBManager.getEmail(mContext);
		}
		
	}

	/**
	 * Checking saves the current picture, with its URLs, rating and counts, as a favourite,
	 * passing empty strings for the first argument and webUrlId. Unchecking deletes the favourite
	 * by item id.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {	
		if (isChecked) {
			// store the current picture as a favourite
			int item_id = mPictureItemList.get(mCorrentPosition).id;
			int parent = mPictureItemList.get(mCorrentPosition).parentId;
			String fullUrl = mPictureItemList.get(mCorrentPosition).fullUrl;
			String resizedUrl = mPictureItemList.get(mCorrentPosition).resizeUrl;
			String thumbUrl = mPictureItemList.get(mCorrentPosition).thumbUrl;
			String webUrlId = "";

			mDBHelper.addFavImage("", item_id, parent, fullUrl, thumbUrl, resizedUrl, webUrlId,
					mPictureItemList.get(mCorrentPosition).ratingStar,
					mPictureItemList.get(mCorrentPosition).commentCount,
					mPictureItemList.get(mCorrentPosition).likeCount);
		} else {
			
			mDBHelper.deleteFavImage(mPictureItemList.get(mCorrentPosition).id);
		}
			
		}
	
	
}
