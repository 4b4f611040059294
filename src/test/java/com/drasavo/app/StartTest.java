/*
 * Starts whatever activity the manifest names as launcher, and checks that it blanks the stored
 * login and opens the start page.
 */
package com.drasavo.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherStartsMainWhichClearsTheLoginAndOpensTheStartPage() throws Exception {
		// The same eight keys the login activity test stores from the clipboard.
		String[] loginKeys = {"AreaCode", "System", "UserName", "RealName", "RegionGrade", "RegionId", "IsPermit", "Platform"};
		SharedPreferences.Editor editor = Launch.config().edit();
		for (String key : loginKeys) {
			editor.putString(key, "old " + key);
		}
		editor.commit();

		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the test follows the manifest
		// rather than a fixed class name.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

		for (String key : loginKeys) {
			// Each key must still exist but hold an empty string; a removed key would read as null
			// and fail.
			assertEquals(key, "", Launch.config().getString(key, null));
		}
		assertEquals("file:///android_asset/www/index.html", Launch.loadedPage(main));
	}
}
