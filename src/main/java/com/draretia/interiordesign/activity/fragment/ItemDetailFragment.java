/*
 * Shows a swipeable pager of pictures passed in as arguments, starting at a given index, with
 * share, favorite and HD controls in the options menu. The adapter handles paging and image
 * loading. The fragment hands it the share provider and the favorite checkbox once the menu
 * exists, and picks full or resized images from the Wi-Fi state. Image quality and pages viewed
 * are reported to analytics.
 */
package com.draretia.interiordesign.activity.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ShareActionProvider;

import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.draretia.designutils.DesignApplication;
import com.draretia.designutils.model.PictureItem;
import com.draretia.designutils.view.HackyViewPager;
import com.draretia.interiordesign.R;
import com.draretia.interiordesign.activity.InteriorApplication;
import com.draretia.interiordesign.activity.util.AdMobUtil;
import com.draretia.interiordesign.adapter.ItemDetailAdapter;
import com.draretia.util.AppUtil;

import java.util.ArrayList;

public class ItemDetailFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener {

	private View mContentView;
	private CheckBox mFav;
	private CheckBox mHdSwitch;

	private HackyViewPager mViewPager;
	private ArrayList<PictureItem> mPictureList;
	private int mCurrentIndex;
	private ShareActionProvider mShareActionProvider;
	private LinearLayout mCommentSection;

	private String mMenuName;
	private AdView mAdView;

	private ItemDetailAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// "itemlist" and "index" are required; "menu" becomes the label of later analytics events.
		mPictureList = getArguments().getParcelableArrayList("itemlist");
		mCurrentIndex = getArguments().getInt("index");
		mMenuName = getArguments().getString("menu");

		mContentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_item_detail_pager, null);

		mViewPager = (HackyViewPager) mContentView
				.findViewById(R.id.view_pager);
		mCommentSection = (LinearLayout) mContentView
				.findViewById(R.id.content);

		mAdapter = new ItemDetailAdapter(getActivity(), mPictureList,
				mViewPager, mCommentSection, mCurrentIndex,
				InteriorApplication.mQueue);
		// With Wi-Fi on, the adapter gets full-image mode, logged as FULL; otherwise RESIZED.
		boolean isWifiEnabled = AppUtil.isWifiEnabled(getActivity());
		mAdapter.setImageDownloadMode(isWifiEnabled);

		EasyTracker.getInstance().setContext(getActivity());
		EasyTracker.getTracker().sendEvent(
				"Android",
				"img_quality",
				isWifiEnabled ? "FULL" : "RESIZED", 0l);
		mViewPager.setCurrentItem(mCurrentIndex);
		// The pager reports no selection for page 0, where it already stands.
		if (mCurrentIndex == 0) {
			mAdapter.onPageSelected(0);
		}
		// The provider is null here unless the menu was already built; onCreateOptionsMenu passes
		// it again, so whichever runs last supplies the real one.
		mAdapter.setShareActionProvider(mShareActionProvider);

		mAdView = AdMobUtil.getAdView(getActivity());
		((FrameLayout) mContentView).addView(mAdView);
		mAdView.loadAd(DesignApplication.mAdRequest);

		return mContentView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_activity_fragment, menu);
		final MenuItem shareItem = menu.findItem(R.id.action_share);
		mShareActionProvider = (ShareActionProvider) shareItem
				.getActionProvider();
		// The menu can be created before onCreateView, when no adapter exists yet.
		if (mAdapter != null) {
			mAdapter.setShareActionProvider(mShareActionProvider);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		menu.findItem(R.id.action_hd).setVisible(true);
		mFav = (CheckBox) menu.findItem(R.id.action_fav).getActionView()
				.findViewById(R.id.action_fav_check);
		mFav.setOnCheckedChangeListener(mAdapter);
		mHdSwitch = (CheckBox) menu.findItem(R.id.action_hd).getActionView();
		// Each time the menu is prepared the HD switch is reset to the Wi-Fi state, matching the
		// mode chosen in onCreateView.
		mHdSwitch.setChecked(AppUtil.isWifiEnabled(getActivity()));
		mHdSwitch.setOnCheckedChangeListener(this);
		if (mAdapter != null) {
			mAdapter.setCheckBox(mFav);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.action_about) {
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		mAdapter.setImageDownloadMode(isChecked);
		EasyTracker.getInstance().setContext(getActivity());
		EasyTracker.getTracker().sendEvent(
				"Android",
				"img_quality", mMenuName,
				isChecked ? 1L : -1L);
	}

	@Override
	public void onDestroyView() {
		// Reports the adapter's mMaxPageScrollCount as the page-viewed count, then destroys the ad
		// before the view is torn down.
		EasyTracker.getInstance().setContext(getActivity());
		EasyTracker.getTracker().sendEvent(
				"Android",
				"page-viewed", mMenuName,
				(long) mAdapter.mMaxPageScrollCount);
		mAdView.destroy();
		super.onDestroyView();
	}
}
