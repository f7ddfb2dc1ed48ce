/*
 * Main screen that builds action bar tabs from two parallel resource arrays and, on each tab
 * selection, replaces the content frame with an IdeaListFragment for the album id in the tab's
 * tag. On create it starts crash reporting, records the launch with Appirater and preloads an
 * interstitial ad; on destroy it passes InteriorApplication.mItemIds to ViewCountService. Key
 * presses first show the Appirater love prompt if the user loved the app, and only after that can
 * a back press show the ad and finish.
 */
package com.draretia.interiordesign.activity;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.bugsense.trace.BugSenseHandler;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.draretia.designutils.base.BaseActivity;
import com.draretia.designutils.task.IAccountListener;
import com.draretia.gallery.task.ViewCountService;
import com.draretia.interiordesign.R;
import com.draretia.interiordesign.activity.fragment.IdeaListFragment;
import com.sbstrm.appirater.Appirater;

public class DashBoardActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener,
		View.OnClickListener, IAccountListener, ActionBar.TabListener {
	public static final int FRAG_WHATSNEW = 0;
	public static final int FRAG_LIST = 1;
	public static final int FRAG_DETAIL = 2;
	/**
	 * Parallel to the child name array: index i gives the album id tagged on tab i.
	 */
	private int[] mAlbumChildItemId;
	/**
	 * Kept only in memory; nothing here writes it into the saved instance state, so it is lost if
	 * the activity is recreated.
	 */
	private Bundle mMainFragmentArgs;
	private InterstitialAd interstitial;
	/**
	 * Becomes true once the love prompt is shown; from then key presses take the ad branch of
	 * onKeyDown.
	 */
	private boolean showLove;
	/**
	 * Makes the ad branch in onKeyDown run for one back press only.
	 */
	private boolean keyOnce = false;

	public void saveMainFragmentState(Bundle args) {
		mMainFragmentArgs = args;
	}

	public Bundle getSavedMainFragmentState() {
		return mMainFragmentArgs;
	}

	@Override
	protected void onDestroy() {

		// The item ids are handed to the service before super.onDestroy runs.
		Intent service = new Intent(this, ViewCountService.class);
		service.putExtra("value", InteriorApplication.mItemIds);
		startService(service);
		BugSenseHandler.closeSession(this);
		super.onDestroy();
	}

	private void initTabs() {
		setTitle(R.string.app_name);
		getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		getActionBar().setDisplayShowTitleEnabled(true);
		getActionBar().setDisplayShowHomeEnabled(false);

		// Tab for Dashboard
		String[] albumChildItems = getResources().getStringArray(R.array.dp_list_children_online);
		mAlbumChildItemId = getResources().getIntArray(R.array.dp_child_id_online);
		// The last two entries get no tab: with six names, tabs 0 to 3 are created. The id array
		// must hold at least that many entries.
		for (int tabIndex = 0; tabIndex < (albumChildItems.length) - 2; tabIndex++) {
			ActionBar.Tab tab = getActionBar().newTab();
			tab.setText(albumChildItems[tabIndex]);
			// The int is stored as an Integer, which onTabSelected casts back, so every tab must
			// carry one.
			tab.setTag(mAlbumChildItemId[tabIndex]);
			tab.setTabListener(this);
			getActionBar().addTab(tab);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		/** *** Bugsense Reporting ***** */
		BugSenseHandler.initAndStartSession(this, getString(R.string.bugsense));
		BugSenseHandler.setUserIdentifier("guest");

		setContentView(R.layout.activity_dashboard);
		initTabs();
		Appirater.appLaunched(this);
		AdRequest adRequest = new AdRequest();
		// Create an ad.
		interstitial = new InterstitialAd(this, getString(R.string.adUnitId));
		// Loaded at start so it may already be ready when the back key is pressed.
		interstitial.loadAd(adRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_activity_dashboard, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the about item starts an activity; every item is still passed to super.
		switch (item.getItemId()) {
		case R.id.action_about:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true consumes group clicks, so the default expand or collapse never happens.
		return true;
	}

	@Override
	public void onClick(View v) {

		invalidateOptionsMenu();
	}

	@Override
	public void onAccountInfoReceived(String accountName, String authToken) {

	}

	/****
	 * TAB LISTENERS
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

		int id = (Integer) tab.getTag();
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Bundle b = new Bundle();
		b.putInt("albumid", id);
		// Every tab opens its list with count 0.
		b.putInt("count", 0);
		Fragment fg = new IdeaListFragment();
		fg.setArguments(b);
		// Replace removes whatever fragment the frame held before, so only the selected album's
		// list remains.
		ft.replace(R.id.content_frame, fg);
		ft.commit();
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the user did not love the app, showLove stays false and the key gets default
		// handling, so the check repeats on every press. If they did, the first press shows the
		// prompt and is consumed by returning false.
		if (!showLove) {
			if (!Appirater.didLove(this)) {
				showLove = false;
				return super.onKeyDown(keyCode, event);
			}
			showLove = true;
			Appirater.showLove(this);
		} else {
			if (showLove) {
				if (interstitial == null) {
					return super.onKeyDown(keyCode, event);
				}

				// On the first back press after the prompt, the ad is shown and the activity
				// finished only if the ad is ready; either way the press is consumed, and later
				// presses reach super.
				if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && !keyOnce) {
					keyOnce = true;
					if (interstitial.isReady()) {
						interstitial.show();
						finish();
					}
					return false;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

}
