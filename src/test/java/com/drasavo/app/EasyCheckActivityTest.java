/*
 * Launches the easy-check activity with caller extras and checks two outcomes for each launch:
 * which packaged web page it loads, and the exact contents of the config preferences afterwards. A
 * seeded earlier caller and a shared table of routes drive the tests. Equality with getAll is
 * exact, so any leftover or extra key fails a test.
 */
package com.drasavo.app;

import static com.drasavo.app.Launch.map;
import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyCheckActivityTest {

	/**
	 * Asset root that every expected page URL is built on.
	 */
	private static final String PAGES = "file:///android_asset/www/";

	/**
	 * Leaves keys in config before each test; because each test compares the whole store, passing
	 * shows that a launch drops them instead of merging.
	 */
	@Before
	public void anEarlierCallerLeftItsData() {
		Launch.config().edit().putString("jurisdiction", "earlier caller").putString("AreaCode", "755").commit();
	}

	@Test
	public void outCallWithARepairOrderStoresTheOrderAndOpensTheRepairPage() throws Exception {
		EasyCheckActivity activity = Launch.start(EasyCheckActivity.class, "CallType", "OutCall", "Order", "GD001",
				"CnWay", "2", "OpMainSn", "M9", "Area", "755", "User", "张三", "LoginName", "zs");

		assertEquals(PAGES + "zd_repair_order.html", Launch.loadedPage(activity));
		// Extras are stored under renamed keys, for example Order as workSheetCode and LoginName
		// as userId, and the seeded AreaCode and jurisdiction are gone.
		assertEquals(map("callType", "OutCall", "workSheetCode", "GD001", "cnWay", "2", "opMainSn", "M9",
				"areaCode", "755", "userName", "张三", "userId", "zs"), Launch.config().getAll());
	}

	@Test
	public void eachCallerRouteStoresExactlyItsKeysAndOpensItsPage() throws Exception {
		String[] common = {"Area", "769", "User", "u", "LoginName", "l", "RegionId", "r"};
		String[] route = {"OpMainSn", "op", "TelNum", "t", "AccessType", "a"};
		// Each row is page, extras, expected store. A padded lowercase OutCallMenu of barcode
		// opens the scan page without keeping LightCode; another menu opens the update page and
		// keeps lightCode; a blank LightCode with CnWay 2, or a lowercase call type with a blank
		// Order and CnWay 1, opens the permission page; a real Order with CnWay 1 opens the copper
		// page; OpenService opens the query page and keeps no regionId.
		Object[][] rows = {
			{"zd_scan.html", new String[] {"CallType", "OutCall", "OutCallMenu", " barcode ", "LightCode", "F1",
					"SJGQZHID", "s", "GYC_SM", "g", "mainSn", "m", "Label", "lb", "obdPort", "p"},
				map("callType", "OutCall", "outCallMenu", " barcode ", "SJGQZHID", "s", "GYC_SM", "g",
					"mainSn", "m", "label", "lb", "obdPort", "p", "regionId", "r")},
			{"zd_update.html", new String[] {"CallType", "OutCall", "OutCallMenu", "Other", "LightCode", "F1",
					"MainSn", "m", "SJGQZHID", "s"},
				map("callType", "OutCall", "lightCode", "F1", "mainSn", "m", "SJGQZHID", "s", "regionId", "r")},
			{"zd_permission.html", concat(route, "CallType", "OutCall", "LightCode", " ", "CnWay", "2"),
				map("callType", "OutCall", "cnWay", "2", "opMainSn", "op", "telNum", "t", "accessType", "a", "regionId", "r")},
			{"zd_permission.html", concat(route, "CallType", "outcall", "Order", " ", "CnWay", "1"),
				map("callType", "outcall", "workSheetCode", " ", "cnWay", "1", "opMainSn", "op", "telNum", "t",
					"accessType", "a", "regionId", "r")},
			{"zd_copper_order.html", concat(route, "CallType", "OutCall", "Order", "GD2", "CnWay", "1"),
				map("callType", "OutCall", "workSheetCode", "GD2", "cnWay", "1", "opMainSn", "op", "telNum", "t",
					"accessType", "a", "regionId", "r")},
			{"zd_query.html", new String[] {"CallType", "OpenService", "Jurisdiction", "j", "OptroadCode", "o"},
				map("callType", "OpenService", "jurisdiction", "j", "optroadCode", "o")},
		};
		// All rows run in one test on the same store, so each launch must also clear what the row
		// before it saved.
		for (Object[] row : rows) {
			EasyCheckActivity activity = Launch.start(EasyCheckActivity.class, concat(common, (String[]) row[1]));
			@SuppressWarnings("unchecked")
			Map<String, String> stored = (Map<String, String>) row[2];
			// Adds the entries every row stores from the common extras; each row's map is used
			// once, so changing it in place affects no other row.
			stored.putAll(map("areaCode", "769", "userName", "u", "userId", "l"));
			String page = (String) row[0];
			assertEquals(page, PAGES + page, Launch.loadedPage(activity));
			assertEquals(page, stored, Launch.config().getAll());
		}
	}

	/**
	 * Returns a new array with first followed by second, so 8 common strings plus 6 route strings
	 * give 14.
	 */
	private static String[] concat(String[] first, String... second) {
		String[] all = new String[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}
}
