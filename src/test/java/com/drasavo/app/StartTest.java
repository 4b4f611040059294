package com.drasavo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static final String[] LOGIN_KEYS = {"AreaCode", "System", "UserName", "RealName", "RegionGrade", "RegionId", "IsPermit", "Platform"};

	/** The URL that the activity's CordovaWebView loaded, after checking that its page is packaged. */
	static String loadedPage(Activity activity) throws Exception {
		String url = shadowOf((CordovaWebView) activity.findViewById(100)).getLastLoadedUrl();
		if (url != null && url.startsWith("file:///android_asset/")) {
			activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
		}
		return url;
	}

	@Test
	public void launcherStartsMainWhichClearsTheLoginAndOpensTheStartPage() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences config = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = config.edit();
		for (String key : LOGIN_KEYS) {
			editor.putString(key, "old " + key);
		}
		editor.commit();

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();

		for (String key : LOGIN_KEYS) {
			assertEquals(key, "", config.getString(key, null));
		}
		assertEquals("file:///android_asset/www/index.html", loadedPage(main));
	}
}
