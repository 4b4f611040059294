/*
 * Calls the plugin's landscape action from Main and checks that it starts the landscape page
 * activity with the page URL in its url extra.
 */
package com.drasavo.plugin.landscapeH5page;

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
public class LandscapeH5pagePluginTest {

	@Test
	public void landscapeStartsTheLandscapePageWithTheUrl() throws Exception {
		Main activity = Launch.start(Main.class);

		assertTrue(Launch.exec(activity, "LandscapeH5pagePlugin", "landscape", "[\"http://example.com/h5/chart.html\"]").executed);

		Intent started = shadowOf(activity).getNextStartedActivity();
		// The started intent names the activity class directly, and the URL travels in the same
		// extra the activity test supplies.
		assertEquals(LandscapeH5pageActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://example.com/h5/chart.html", started.getStringExtra("url"));
	}
}
