/*
 * Calls the scheme plugin from Main. scheme copies its first argument to the clipboard and, when
 * an app handles the URL, opens it for a result and answers the page with the trimmed clipboard
 * text once that app returns. With no handler it opens a version page under request code 2.
 * schemeToBaidu opens navigation to a destination in a set map package.
 */
package com.drasavo.plugin.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.drasavo.app.Launch;
import com.drasavo.app.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SchemePluginTest {

	private static ClipboardManager clipboard(Activity activity) {
		return (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Test
	public void schemeCopiesTheTextOpensTheAppAndAnswersTheClipboardWhenItReturns() throws Exception {
		Main activity = Launch.start(Main.class);
		// Registers a handler for the view intent, so the package manager resolves the URL to an
		// installed app.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("zdapp://check?order=GD1"));
		view.addCategory(Intent.CATEGORY_DEFAULT);
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.operator.zd";
		app.activityInfo.name = "com.operator.zd.Check";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, app);

		// Arguments are the text to copy and the URL to open.
		Launch.Page page = Launch.exec(activity, "SchemePlugin", "scheme", "[\"13800000000\",\"zdapp://check?order=GD1\"]");

		assertTrue(page.executed);
		assertEquals("13800000000", clipboard(activity).getText().toString());
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("zdapp://check?order=GD1", started.intent.getDataString());
		// No answer yet; the plugin waits for the opened app to return.
		assertNull(page.result);
		// The opened app leaves its result on the clipboard; the padding checks that the answer is
		// trimmed.
		clipboard(activity).setText(" 核查结果 ");
		// Delivers the result to the activity as if the opened app had finished.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertEquals("核查结果", page.result.getStrMessage());
	}

	@Test
	public void schemeWithoutAnAppForTheUrlOpensTheVersionPage() throws Exception {
		Main activity = Launch.start(Main.class);

		// No handler is registered for this URL scheme.
		assertTrue(Launch.exec(activity, "SchemePlugin", "scheme", "[\"13800000000\",\"noapp://x\"]").executed);

		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
		assertEquals("http://203.0.113.75:8001/mobileserver/version.html", started.intent.getDataString());
		// The request code marks the version page, unlike the URL opened when an app handles it.
		assertEquals(2, started.requestCode);
	}

	@Test
	public void schemeToBaiduNavigatesToTheDestinationInBaiduMap() throws Exception {
		Main activity = Launch.start(Main.class);

		// Only the destination pair, p2lat and p2lon, appears in the URL.
		assertTrue(Launch.exec(activity, "SchemePlugin", "schemeToBaidu",
				"[{\"p1lat\":22.1,\"p1lon\":113.1,\"p2lat\":22.54,\"p2lon\":114.05}]").executed);

		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("baidumap://map/navi?location=22.54,114.05&type=TIME", started.intent.getDataString());
		// The intent is limited to the map app's package.
		assertEquals("com.baidu.BaiduMap", started.intent.getPackage());
	}
}
