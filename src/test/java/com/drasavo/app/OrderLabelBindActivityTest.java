/*
 * Launches the label-binding activity as a calling app would and checks both outcomes. An accepted
 * out call stores its extras under renamed keys and opens the binding page. A refused area or call
 * type shows a toast, finishes, loads nothing and stores nothing.
 */
package com.drasavo.app;

import static com.drasavo.app.Launch.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderLabelBindActivityTest {

	@Test
	public void outCallFromAnAllowedAreaStoresTheLabelBindingAndOpensItsPage() throws Exception {
		// A key from an earlier caller, which the exact comparison below shows is dropped.
		Launch.config().edit().putString("opMainSn", "earlier caller").commit();

		OrderLabelBindActivity activity = Launch.start(OrderLabelBindActivity.class, "CallType", "OutCall", "Area", "200",
				"User", "u", "LoginName", "l", "SJGQZHID", "p", "Order", "GD1", "SubAddressID", "S1", "SubAddressName", "楼");

		assertEquals("file:///android_asset/www/zd_labelBind.html", Launch.loadedPage(activity));
		// SJGQZHID is stored as permission, and the SubAddress extras keep their values, non-ASCII
		// text included.
		assertEquals(map("callType", "OutCall", "userName", "u", "userId", "l", "areaCode", "200", "permission", "p",
				"workSheetCode", "GD1", "subAddressID", "S1", "subAddressName", "楼"), Launch.config().getAll());
	}

	@Test
	public void anotherAreaOrCallTypeIsToldWhyAndFinishes() throws Exception {
		// Area 020 is refused even for OutCall, and OpenService is refused even from 755, an area
		// accepted elsewhere.
		String[][] callers = {{"CallType", "OutCall", "Area", "020"}, {"CallType", "OpenService", "Area", "755"}};
		String[] toasts = {"本地网【020】无权限调用", "参数CallType错误"};
		for (int i = 0; i < callers.length; i++) {
			OrderLabelBindActivity activity = Launch.start(OrderLabelBindActivity.class, callers[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(activity.isFinishing());
			assertNull(Launch.loadedPage(activity));
			// No config was seeded here, so an empty store means a refused launch saves nothing.
			assertTrue(Launch.config().getAll().isEmpty());
		}
	}
}
