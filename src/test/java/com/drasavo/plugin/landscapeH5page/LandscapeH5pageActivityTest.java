/*
 * Starts the landscape page activity with a url extra and checks that it loads that URL and is
 * declared landscape.
 */
package com.drasavo.plugin.landscapeH5page;

import static org.junit.Assert.assertEquals;

import android.content.pm.ActivityInfo;

import com.drasavo.app.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LandscapeH5pageActivityTest {

	@Test
	public void opensTheGivenWebPageInLandscape() throws Exception {
		LandscapeH5pageActivity activity = Launch.start(LandscapeH5pageActivity.class, "url", "http://example.com/h5/report.html");

		// Orientation is read from the manifest entry for this activity, not from the running
		// configuration.
		ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.screenOrientation);
		assertEquals("http://example.com/h5/report.html", Launch.loadedPage(activity));
	}
}
