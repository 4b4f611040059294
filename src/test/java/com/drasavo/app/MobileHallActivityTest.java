/*
 * Launches the mobile-hall activity with two jurisdiction IDs that differ only in the last digit:
 * one loads the start page, and the other loads no URL at all, which loadedPage reports as null.
 */
package com.drasavo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileHallActivityTest {

	@Test
	public void theMobileHallOfItsJurisdictionOpensTheStartPage() throws Exception {
		MobileHallActivity activity = Launch.start(MobileHallActivity.class, "CallType", "MobileHall",
				"JurisdictionID", "75501299238339", "UserName", "u");

		assertEquals("file:///android_asset/www/index.html", Launch.loadedPage(activity));
	}

	@Test
	public void anotherJurisdictionLoadsNothing() throws Exception {
		MobileHallActivity activity = Launch.start(MobileHallActivity.class, "CallType", "MobileHall",
				"JurisdictionID", "75501299238338");

		assertNull(Launch.loadedPage(activity));
	}
}
