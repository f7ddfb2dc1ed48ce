/*
 * Shows one album's pictures in a grid, or the locally saved favorites when the album id argument
 * is -1, and opens the detail activity for a tapped cell. For an online album, onCreateView starts
 * a download task and an endless scroll listener, and both deliver results to callBackHandler,
 * which wraps each item and appends it to the grid. The two handlers swap the bottom progress bar
 * and the banner ad in and out of view. The album's sync record is also written to the local
 * database, and the hosting activity is notified if it implements the drawer data listener.
 */
package com.draretia.interiordesign.activity.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.ads.AdView;
import com.draretia.dblib.DBSQLiteHelper;
import com.draretia.dblib.moble.AlbumSyncData;
import com.draretia.designutils.DesignApplication;
import com.draretia.designutils.adapter.EndlessScrollListener;
import com.draretia.designutils.adapter.PictureContentAdapter;
import com.draretia.designutils.handler.IDrawerPanelDataChangeListener;
import com.draretia.designutils.model.DrawPanelItem;
import com.draretia.designutils.model.NewThumbItem;
import com.draretia.designutils.model.PictureItem;
import com.draretia.designutils.utils.DBHelper;
import com.draretia.gallery.client.model.Entity;
import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.commons.model.Picture;
import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.task.ItemDownloaderTask;
import com.draretia.interiordesign.R;
import com.draretia.interiordesign.activity.DetailedDesignActivity;
import com.draretia.interiordesign.activity.util.AdMobUtil;
import com.draretia.interiordesign.activity.util.AnalyticsUtil;
import com.draretia.util.AnimUtil;

import java.util.ArrayList;

public class IdeaListFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private View mContentView;
	private EndlessScrollListener mEndlessScroller;
	private GridView mListView;
	private ArrayAdapter<Item> mItemListAdapter;
	private ItemDownloaderTask mIdeaListDownloader;
	/**
	 * Backing list handed to the grid adapter and read by getPictureItemFromItem to build the
	 * detail list.
	 */
	private ArrayList<Item> mItems = new ArrayList<Item>();

	/**
	 * From the "albumid" argument; -1 selects favorites from the database instead of the network.
	 */
	private int mAlbumId;
	private int mAlbumItemCount;
	private LinearLayout mLyProgress;
	private ContentLoadingProgressBar mProgress;
	private DBHelper mDBHelper;

	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Rereads the column count from resources, which may hold a different value per
		// configuration, so rotation changes the grid without rebuilding the view.
		mListView.setNumColumns(getResources().getInteger(
				R.integer.idea_list_grid_col_num));
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The caller must set arguments; a missing key yields 0 from getInt.
		mAlbumId = getArguments().getInt("albumid");
		mAlbumItemCount = getArguments().getInt("count");
		// Clearing first keeps items from being appended twice when the view is recreated on the
		// same fragment instance.
		mItems.clear();
		mContentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_idealist, null);
		mLyProgress = (LinearLayout) mContentView
				.findViewById(R.id.ly_progress);
		mProgress = (ContentLoadingProgressBar) mContentView
				.findViewById(R.id.progressbar);
		mListView = (GridView) mContentView.findViewById(android.R.id.list);

		mIdeaListDownloader = new ItemDownloaderTask(callBackHandler, mAlbumId);
		mItemListAdapter = new PictureContentAdapter(getActivity(),
				R.layout.row_new_item, mItems);
		mListView.setAdapter(mItemListAdapter);
		mListView.setOnItemClickListener(this);

		// album id -1 shows the locally stored favorites
		if (mAlbumId == -1) {
			mDBHelper = new DBHelper(getActivity());
			ArrayList<Picture> favItems = mDBHelper.fetchAllRows();
			// Each stored Picture is copied into a new Entity wrapped in an Item, so three saved
			// rows give three cells in the order fetchAllRows returns them.
			for (int index = 0; index < favItems.size(); index++) {

				Item item = new Item();
				Entity entity = new Entity();
				entity.setId((int) favItems.get(index).getId());
				entity.setFileUrl(favItems.get(index).getFileUrl());
				entity.setResizeUrl(favItems.get(index).getResizedUrl());
				entity.setThumbUrl(favItems.get(index).getThumbUrl());
				entity.setLikeCount(favItems.get(index).getLikeCount());
				entity.setCommentCount(favItems.get(index).getCommentCount());
				entity.setRating(favItems.get(index).getRating());
				item.setEntity(entity);
				mItems.add(item);
			}
			// Items were added to mItems directly, not through the adapter, so the grid must be
			// told explicitly.
			mItemListAdapter.notifyDataSetChanged();
		} else {
			// The scroll listener gets both handlers: callBackHandler for further items and
			// mProgressCallback for showing the loading state.
			mEndlessScroller = new EndlessScrollListener(callBackHandler,
					mProgressCallback, mAlbumId);
			mListView.setOnScrollListener(mEndlessScroller);
			mProgress.show();
			mIdeaListDownloader.execute(0);

			AnimUtil.showOnBottom(mLyProgress);

			DBSQLiteHelper helper = new DBSQLiteHelper(getActivity());

			// The count passed in and the current time are stored as the album's last sync, and
			// the same record is passed to insert and then to update.
			AlbumSyncData data = new AlbumSyncData();
			data.mAlbumId = mAlbumId;
			data.mLastSyncCount = mAlbumItemCount;
			data.mLastSyncDate = System.currentTimeMillis();
			helper.insertAlbumSyncData(data);
			helper.updateAlbumSyncData(data);
			if (getActivity() instanceof IDrawerPanelDataChangeListener) {
				IDrawerPanelDataChangeListener listener = (IDrawerPanelDataChangeListener) getActivity();
				listener.onDataUpdate(mAlbumId);
			}
		}

		// The ad is pinned to the bottom of the root view, which must be a FrameLayout for the
		// cast below; it starts GONE and the handlers reveal or hide it.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM;
		mAdView = AdMobUtil.getAdView(getActivity());
		mAdView.setLayoutParams(lp);
		((FrameLayout) mContentView).addView(mAdView);
		mAdView.loadAd(DesignApplication.mAdRequest);
		mAdView.setVisibility(View.GONE);

		getActivity().setTitle(R.string.app_name);
		return mContentView;
	}

	/**
	 * The no-argument constructor binds this handler to the looper of the thread that creates the
	 * fragment, so it may touch views. Every result, failed or not, hides the progress bar and
	 * shows the ad; msg.obj must be a Result.
	 */
	private Handler callBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AnimUtil.hideOnBottom(mLyProgress);
			AnimUtil.showOnBottom(mAdView);
			Result result = (Result) msg.obj;
			if (result.resultCode == Result.SUCCESS) {
				// On success each new item becomes a NewThumbItem with the same entity,
				// relationships and url, appended after those shown; with 20 shown and 20
				// arriving, the grid holds 40.
				ArrayList<Item> items = (ArrayList<Item>) result.resultObj;
				for (int index = 0; index < items.size(); index++) {
					NewThumbItem item = new NewThumbItem();
					item.setEntity(items.get(index).getEntity());
					item.setRelationships(items.get(index).getRelationships());
					item.setUrl(items.get(index).getUrl());
					mItemListAdapter.add(item);
				}
				mItemListAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Any message here hides the ad and brings the progress bar back; callBackHandler undoes both
	 * when a result arrives.
	 */
	private Handler mProgressCallback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AnimUtil.hideOnBottom(mAdView);
			AnimUtil.showOnBottom(mLyProgress);
			mProgress.show();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<String> group = getActivity().getIntent()
				.getStringArrayListExtra("group");
		ArrayList<DrawPanelItem> children = getActivity().getIntent()
				.getParcelableArrayListExtra("children");
		ArrayList<DrawPanelItem> community = getActivity().getIntent()
				.getParcelableArrayListExtra("community");

		Intent detailedDesignActivity = new Intent(getActivity(),
				DetailedDesignActivity.class);

		// The whole list plus the tapped position as "index" lets the detail screen open on the
		// tapped picture; "menu" carries this album's category name.
		detailedDesignActivity.putExtra("itemlist", getPictureItemFromItem());
		detailedDesignActivity.putExtra("menu",
				AnalyticsUtil.getCategoryName(mAlbumId));
		detailedDesignActivity.putExtra("index", position);
		detailedDesignActivity.putExtra("group", group);
		detailedDesignActivity.putExtra("children", children);
		detailedDesignActivity.putExtra("community", community);
		detailedDesignActivity
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(detailedDesignActivity);
	}

	/**
	 * Converts every item in order, so the clicked position indexes the same picture in the
	 * result; the comment url is left empty for each.
	 */
	private ArrayList<PictureItem> getPictureItemFromItem() {
		ArrayList<PictureItem> pItems = new ArrayList<PictureItem>();
		for (int index = 0; index < mItems.size(); index++) {
			PictureItem pItem = new PictureItem();
			pItem.parentId = mItems.get(index).getEntity().getParent();
			pItem.id = mItems.get(index).getEntity().getId();
			pItem.fullUrl = mItems.get(index).getEntity().getFileUrl();
			pItem.resizeUrl = mItems.get(index).getEntity().getResizeUrl();
			pItem.thumbUrl = mItems.get(index).getEntity().getThumbUrl();
			pItem.likeCount = mItems.get(index).getEntity().getLikeCount();
			pItem.ratingStar = mItems.get(index).getEntity().getRating();
			pItem.commentCount = mItems.get(index).getEntity()
					.getCommentCount();
			pItem.webUrlId = mItems.get(index).getEntity().getWebUrlId();
			pItem.commentUrl = "";
			pItems.add(pItem);
		}
		return pItems;
	}
}
