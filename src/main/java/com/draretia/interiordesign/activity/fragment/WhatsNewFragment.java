/*
 * Loads featured items for the album ids in a resource array with one background task and shows
 * them in a grid, with a banner ad at the bottom. callBackHandler replaces the grid contents with
 * each successful result. It keeps the raw items in mRawItems in the same order, so a tapped
 * position maps back to its Item. A tap swaps in an ItemDetailFragment for that single picture and
 * adds it to the back stack.
 */
package com.draretia.interiordesign.activity.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.google.ads.AdView;
import com.draretia.designutils.DesignApplication;
import com.draretia.designutils.model.NewThumbItem;
import com.draretia.designutils.model.PictureItem;
import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.commons.model.request.FeaturedItemParam;
import com.draretia.gallery.task.FetchFeaturedItemsFromAlbumTask;
import com.draretia.interiordesign.R;
import com.draretia.interiordesign.activity.util.AdMobUtil;
import com.draretia.interiordesign.adapter.LatestUpdateAdapter;

import java.util.ArrayList;

public class WhatsNewFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private View mContentView;

	private GridView mListView;
	private ArrayAdapter<NewThumbItem> mItemListAdapter;
	private FetchFeaturedItemsFromAlbumTask mFeatureListDownloader;
	/**
	 * mItems is handed to the adapter, and mRawItems holds the fetched items at matching indexes;
	 * callBackHandler rebuilds both together.
	 */
	private ArrayList<NewThumbItem> mItems = new ArrayList<NewThumbItem>();
	private ArrayList<Item> mRawItems = new ArrayList<Item>();
	private int[] mAlbumIds;

	private ContentLoadingProgressBar mProgress;
	private AdView mAdView;

	@Override
	public void onPause() {
		super.onPause();
		Log.d("thread", "---WhatsNewFragment.onPause---");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("thread", "---WhatsNewFragment.onResume---");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The ids come from the dp_child_id_online array and are sent as the request's item id
		// list.
		mAlbumIds = getActivity().getResources().getIntArray(
				R.array.dp_child_id_online);

		mContentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_whatsnew, null);
		mProgress = (ContentLoadingProgressBar) mContentView
				.findViewById(R.id.progressbar);
		mListView = (GridView) mContentView.findViewById(android.R.id.list);

		mItemListAdapter = new LatestUpdateAdapter(getActivity(),
				R.layout.row_wnew_item, mItems);
		mListView.setAdapter(mItemListAdapter);
		mListView.setOnItemClickListener(this);
		mFeatureListDownloader = new FetchFeaturedItemsFromAlbumTask(
				callBackHandler);

		FeaturedItemParam params = new FeaturedItemParam();
		params.mItemIdList = mAlbumIds;

		mFeatureListDownloader.execute(params);
		mProgress.setVisibility(View.VISIBLE);
		mProgress.show();
		getActivity().getActionBar().setTitle(R.string.whatsnew_title);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.BOTTOM;
		mAdView = AdMobUtil.getAdView(getActivity());
		mAdView.setLayoutParams(lp);
		((FrameLayout) mContentView).addView(mAdView);
		mAdView.loadAd(DesignApplication.mAdRequest);
		return mContentView;
	}

	/**
	 * The no-argument constructor binds this handler to the looper of the thread that creates the
	 * fragment. Any result hides the progress bar, and only a success replaces the content.
	 */
	private Handler callBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgress.hide();
			mProgress.setVisibility(View.GONE);
			Result result = (Result) msg.obj;
			if (result.resultCode == Result.SUCCESS) {
				// Both lists are emptied before the new result is added, so a repeated callback
				// replaces the grid rather than appending: 12 items arriving after 10 leave 12
				// cells, not 22.
				mRawItems.clear();

				mItemListAdapter.clear();
				mItemListAdapter.notifyDataSetChanged();
				mRawItems.addAll((ArrayList<Item>) result.resultObj);
				for (int index = 0; index < mRawItems.size(); index++) {
					NewThumbItem item = new NewThumbItem();
					item.setEntity(mRawItems.get(index).getEntity());
					item.setRelationships(mRawItems.get(index)
							.getRelationships());
					item.setUrl(mRawItems.get(index).getUrl());
					mItemListAdapter.add(item);
					mItemListAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Rereads the column count from resources, which may differ per configuration, so the grid
		// adapts without being rebuilt.
		mListView.setNumColumns(getResources().getInteger(
				R.integer.idea_list_grid_col_num));
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ItemDetailFragment mItemDetailFragment = new ItemDetailFragment();
		Bundle args = new Bundle();
		args.putInt("index", 0);
		// The detail fragment receives a one-element list holding only the tapped item, at index 0.
		args.putParcelableArrayList("itemlist",
				getPictureItemFromItem(mRawItems.get(position)));
		mItemDetailFragment.setArguments(args);
		// The detail fragment replaces the content frame on the back stack, so Back returns to
		// this grid; fades are used for enter, exit and pop.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.addToBackStack(null);
		ft.setCustomAnimations(android.R.animator.fade_in,
				android.R.animator.fade_out, android.R.animator.fade_in,
				android.R.animator.fade_out);
		ft.replace(R.id.content_frame, mItemDetailFragment);
		ft.commit();
	}

	private ArrayList<PictureItem> getPictureItemFromItem(Item item) {
		ArrayList<PictureItem> pItems = new ArrayList<PictureItem>();
		PictureItem pItem = new PictureItem();
		pItem.parentId = item.getEntity().getParent();
		pItem.id = item.getEntity().getId();
		pItem.fullUrl = item.getEntity().getFileUrl();
		pItem.thumbUrl = item.getEntity().getThumbUrl();
		pItem.resizeUrl = item.getEntity().getResizeUrl();
		pItem.likeCount = item.getEntity().getLikeCount();
		pItem.ratingStar = item.getEntity().getRating();
		pItem.commentCount = item.getEntity().getCommentCount();
		pItem.webUrlId = item.getEntity().getWebUrlId();
		// A comment url is copied only when the item reports comments and the relationships and
		// comments are present; with commentCount 0 it is left unset even if a comments link
		// exists.
		if (pItem.commentCount > 0 && item.getRelationships() != null
				&& item.getRelationships().getComments() != null) {
			pItem.commentUrl = item.getRelationships().getComments().getUrl();
		}
		pItems.add(pItem);
		return pItems;
	}
}
