/*
 * Checks that the manifest supplies InteriorApplication and that the dashboard builds one action
 * bar tab per album. There are seven tabs, labelled in order from dp_list_children_online.
 */
package com.draretia.interiordesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;

import com.draretia.interiordesign.activity.DashBoardActivity;
import com.draretia.interiordesign.activity.InteriorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

	@Test
	public void startsFromTheManifestWithOneTabPerAlbum() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof InteriorApplication);
		DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
		ActionBar bar = activity.getActionBar();
		assertEquals(7, bar.getTabCount());
		String[] names = activity.getResources().getStringArray(R.array.dp_list_children_online);
		for (int index = 0; index < 7; index++) {
			assertEquals(names[index], bar.getTabAt(index).getText());
		}
		// Tags carry ids and not positions: the first tab holds 2 and the seventh holds 3277.
		assertEquals(2, bar.getTabAt(0).getTag());
		assertEquals(3277, bar.getTabAt(6).getTag());
	}
}
