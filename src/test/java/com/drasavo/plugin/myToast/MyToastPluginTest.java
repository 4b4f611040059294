/*
 * Calls the toast plugin from Main: show toasts its text, and an unknown action returns false.
 */
package com.drasavo.plugin.myToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drasavo.app.Launch;
import com.drasavo.app.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyToastPluginTest {

	@Test
	public void showToastsTheTextAndAnUnknownActionIsRefused() throws Exception {
		Main activity = Launch.start(Main.class);

		assertTrue(Launch.exec(activity, "MyToastPlugin", "show", "[\"保存成功\"]").executed);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		assertFalse(Launch.exec(activity, "MyToastPlugin", "hide", "[\"x\"]").executed);
		// Still one toast, so the refused action showed nothing.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
