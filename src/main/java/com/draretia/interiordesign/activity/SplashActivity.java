package com.draretia.interiordesign.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.draretia.dblib.DBManager;
import com.draretia.dblib.DBSQLiteHelper;
import com.draretia.dblib.moble.AlbumSyncData;
import com.draretia.design.utillib.DesignDBUtil;
import com.draretia.designutils.base.BaseActivity;
import com.draretia.designutils.model.DrawPanelItem;
import com.draretia.gallery.client.model.Item;
import com.draretia.gallery.commons.model.Result;
import com.draretia.gallery.commons.model.request.DrawerPanelParam;
import com.draretia.gallery.task.FetchAlbumElementTask;
import com.draretia.interiordesign.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The launcher: fetches the albums' idea counts, keeps each album's new count in its sync row and
 * starts DashBoardActivity with the drawer's "group" and "children" lists.
 */
public class SplashActivity extends BaseActivity {

	private String[] mAlbumNames;
	private int[] mAlbumIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		mAlbumNames = getResources().getStringArray(R.array.dp_list_children_online);
		mAlbumIds = getResources().getIntArray(R.array.dp_child_id_online);

		DrawerPanelParam param = new DrawerPanelParam();
		// The last two entries, What's new and My book, are no albums of the server.
		param.mAlbumIdList = Arrays.copyOf(mAlbumIds, mAlbumIds.length - 2);
		param.mHash = DBManager.getHashKey(this);
		new FetchAlbumElementTask(mCallBackHandler).execute(param);
	}

	/**
	 * One drawer entry per album id, in the arrays' order. A failed call (code 1) gives every
	 * entry counts 0 and leaves the sync rows as they are.
	 */
	private Handler mCallBackHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Result result = (Result) msg.obj;
			HashMap<Integer, Item> albums = new HashMap<Integer, Item>();
			if (result.resultCode == Result.SUCCESS) {
				for (Item album : (ArrayList<Item>) result.resultObj) {
					albums.put(album.getEntity().getId(), album);
				}
			}
			DBSQLiteHelper helper = new DBSQLiteHelper(SplashActivity.this);
			HashMap<Integer, AlbumSyncData> syncData = helper.getLastSyncDetail();
			ArrayList<DrawPanelItem> children = new ArrayList<DrawPanelItem>();
			for (int index = 0; index < mAlbumIds.length; index++) {
				DrawPanelItem child = new DrawPanelItem(mAlbumIds[index], mAlbumNames[index]);
				Item album = albums.get(child.mAlbumId);
				if (album != null) {
					child.mIdeaCount = album.getMembers().size();
					child.mThumbUri = album.getEntity().getThumbUrl();
					// The ideas added since the album was last opened.
					child.mNewIdeaCount = child.mIdeaCount - DesignDBUtil.getLastCount(child.mAlbumId, SplashActivity.this);
					if (syncData.containsKey(child.mAlbumId)) {
						syncData.get(child.mAlbumId).mNewIdeaCount = child.mNewIdeaCount;
					}
				}
				children.add(child);
			}
			helper.updateAlbumSyncData(new ArrayList<AlbumSyncData>(syncData.values()));

			Intent dashboard = new Intent(SplashActivity.this, DashBoardActivity.class);
			dashboard.putStringArrayListExtra("group",
					new ArrayList<String>(Arrays.asList(getString(R.string.dp_group_designs))));
			dashboard.putParcelableArrayListExtra("children", children);
			startActivity(dashboard);
			finish();
		}
	};
}
