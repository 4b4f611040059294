/*
 * Starts the login activity after putting text on the clipboard, which is where it reads the login
 * JSON from. A full login is stored key for key and the start page opens. Text that is not JSON,
 * or JSON with only AreaCode, changes nothing but still opens the start page.
 */
package com.drasavo.app;

import static com.drasavo.app.Launch.map;
import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZDLoginActivityTest {

	/**
	 * Replaces the clipboard's primary clip with the given plain text.
	 */
	private static void copy(String text) {
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("login", text));
	}

	@Test
	public void theLoginOnTheClipboardIsStoredAndTheStartPageOpens() throws Exception {
		copy("{\"AreaCode\":\"755\",\"System\":\"zd\",\"UserName\":\"zs\",\"RealName\":\"张三\",\"RegionGrade\":\"3\","
				+ "\"RegionId\":\"12\",\"IsPermit\":\"1\",\"Platform\":\"android\"}");

		ZDLoginActivity activity = Launch.start(ZDLoginActivity.class);

		assertEquals("file:///android_asset/www/index.html", Launch.loadedPage(activity));
		// Each value is stored under the same name the JSON uses.
		assertEquals(map("AreaCode", "755", "System", "zd", "UserName", "zs", "RealName", "张三", "RegionGrade", "3",
				"RegionId", "12", "IsPermit", "1", "Platform", "android"), Launch.config().getAll());
	}

	@Test
	public void textThatIsNoLoginLeavesTheConfigAsItWas() throws Exception {
		Launch.config().edit().putString("UserName", "earlier").commit();
		// The store is seeded once, so both inputs in turn must leave exactly the seeded entry.
		for (String text : new String[] {"not json", "{\"AreaCode\":\"755\"}"}) {
			copy(text);

			ZDLoginActivity activity = Launch.start(ZDLoginActivity.class);

			assertEquals("file:///android_asset/www/index.html", Launch.loadedPage(activity));
			assertEquals(map("UserName", "earlier"), Launch.config().getAll());
		}
	}
}
