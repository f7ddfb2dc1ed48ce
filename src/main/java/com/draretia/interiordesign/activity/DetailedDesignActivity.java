/*
 * Builds the drawer from intent extras, shows ItemDetailFragment with all the extras, and swaps
 * content_frame when a drawer child is clicked. mGroup and mChildren feed the adapter, so a
 * click's group and child positions index straight back into them. onDataUpdate refreshes the
 * new-idea count of each matching entry from DesignDBUtil and redraws the list.
 */
package com.draretia.interiordesign.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.draretia.design.utillib.DesignDBUtil;
import com.draretia.designutils.base.BaseActivity;
import com.draretia.designutils.handler.IDrawerPanelDataChangeListener;
import com.draretia.designutils.model.DrawPanelItem;
import com.draretia.interiordesign.R;
import com.draretia.interiordesign.activity.fragment.IdeaListFragment;
import com.draretia.interiordesign.activity.fragment.ItemDetailFragment;
import com.draretia.interiordesign.activity.fragment.WhatsNewFragment;
import com.draretia.interiordesign.adapter.DrawPannelAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows ItemDetailFragment for the "itemlist", "index" and "menu" extras, beside the drawer panel
 * built from the "group", "children" and "community" extras: the first group title lists the
 * children, the second the community. A child opens its album, or What's new for album id
 * DashBoardActivity.FRAG_WHATSNEW.
 */
public class DetailedDesignActivity extends BaseActivity implements IDrawerPanelDataChangeListener,
		ExpandableListView.OnChildClickListener {

	private DrawerLayout mDrawerLayout;
	private ExpandableListView mDrawerList;
	private DrawPannelAdapter mDrawerAdapter;
	/**
	 * Group titles from the "group" extra; null when that extra is absent.
	 */
	private ArrayList<String> mGroup;
	/**
	 * Keyed by group title, so a second group with the same title replaces the first group's list.
	 */
	private HashMap<String, ArrayList<DrawPanelItem>> mChildren = new HashMap<String, ArrayList<DrawPanelItem>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the dashboard's layout, which supplies the drawer_layout, left_drawer and
		// content_frame ids.
		setContentView(R.layout.activity_dashboard);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);

		mGroup = getIntent().getStringArrayListExtra("group");
		// Only the first two titles get lists; with a single title only "children" is read, and
		// any third title gets none.
		if (mGroup != null && mGroup.size() > 0) {
			// The list is null when the extra is missing; onDataUpdate skips null lists.
			mChildren.put(mGroup.get(0), getIntent().<DrawPanelItem>getParcelableArrayListExtra("children"));
		}
		if (mGroup != null && mGroup.size() > 1) {
			mChildren.put(mGroup.get(1), getIntent().<DrawPanelItem>getParcelableArrayListExtra("community"));
		}
		mDrawerAdapter = new DrawPannelAdapter(this, mGroup, mChildren);
		mDrawerList.setAdapter(mDrawerAdapter);
		mDrawerList.setOnChildClickListener(this);
		// Every group starts expanded.
		for (int index = 0; index < mDrawerAdapter.getGroupCount(); index++) {
			mDrawerList.expandGroup(index);
		}

		ItemDetailFragment fragment = new ItemDetailFragment();
		// The fragment receives all the extras and reads "itemlist", "index" and "menu" from them.
		fragment.setArguments(getIntent().getExtras());
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The group position picks the title, and the title picks the list, in the same order the
		// adapter was built with.
		DrawPanelItem item = mChildren.get(mGroup.get(groupPosition)).get(childPosition);
		Fragment fragment;
		if (item.mAlbumId == DashBoardActivity.FRAG_WHATSNEW) {
			fragment = new WhatsNewFragment();
		} else {
			Bundle args = new Bundle();
			// IdeaListFragment gets the album id and the total idea count under "albumid" and
			// "count".
			args.putInt("albumid", item.mAlbumId);
			args.putInt("count", item.mIdeaCount);
			fragment = new IdeaListFragment();
			fragment.setArguments(args);
		}
		// replace removes the current fragment, and no back stack entry is added.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		mDrawerLayout.closeDrawer(mDrawerList);
		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public void onDataUpdate(int albumId) {
		// Every entry with this album id in any group is updated, so an album listed twice shows
		// the same count.
		for (ArrayList<DrawPanelItem> items : mChildren.values()) {
			for (int index = 0; items != null && index < items.size(); index++) {
				if (items.get(index).mAlbumId == albumId) {
					items.get(index).mNewIdeaCount = DesignDBUtil.getNewCount(albumId, this);
				}
			}
		}
		// Redraws even when no entry matched.
		mDrawerAdapter.notifyDataSetChanged();
	}
}
