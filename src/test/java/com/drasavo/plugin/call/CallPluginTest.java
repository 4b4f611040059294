/*
 * Calls the call plugin from Main and checks that it starts a dial intent carrying the number as a
 * tel URI.
 */
package com.drasavo.plugin.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drasavo.app.Launch;
import com.drasavo.app.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallPluginTest {

	@Test
	public void callOpensTheDialScreenWithTheNumber() throws Exception {
		Main activity = Launch.start(Main.class);

		assertTrue(Launch.exec(activity, "CallPlugin", "call", "[\"10086\"]").executed);

		// ACTION_DIAL only opens the dialer with the number filled in; nothing places the call.
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
	}
}
