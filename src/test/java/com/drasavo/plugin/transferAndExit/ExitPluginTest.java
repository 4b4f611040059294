/*
 * Starts an activity as a calling app would, has its page call the exit plugin with a JSON result,
 * and reads the Intent the activity finishes with. Each modifyType becomes a labelled result.
 * Route lists become CODE, VALUE maps whose codes come from the facility type, and the order
 * number, OpMainSn or MainSn come back from the launch extras stored earlier. returnBack only
 * finishes.
 */
package com.drasavo.plugin.transferAndExit;

import static com.drasavo.app.Launch.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drasavo.app.EasyCheckActivity;
import com.drasavo.app.Launch;
import com.drasavo.app.OrderLabelBindActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitPluginTest {

	/**
	 * Launch extras for a repair order; assertOrder expects GD1 and OP1 back from them.
	 */
	private static final String[] REPAIR_ORDER = {"CallType", "OutCall", "Order", "GD1", "CnWay", "2", "OpMainSn", "OP1"};

	/** The page calls ExitPlugin's exit; the activity finishes with the result that goes back to the calling app. */
	private static Intent exit(Activity activity, String json) throws Exception {
		// Single quotes in the test JSON become double quotes, and the object is wrapped as the
		// single exec argument.
		assertTrue(Launch.exec(activity, "ExitPlugin", "exit", "[" + json.replace('\'', '"') + "]").executed);
		assertTrue(activity.isFinishing());
		// Every exit through this helper must finish with this result code.
		assertEquals(201509001, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent();
	}

	/** A route list as the calling app reads it: CODE, VALUE pairs. */
	private static List<Map<String, String>> routes(String... codeValues) {
		// Each code, value pair becomes one map, so A, 1, B, 2 gives two maps in that order; list
		// order is compared too.
		List<Map<String, String>> routes = new ArrayList<Map<String, String>>();
		for (int i = 0; i < codeValues.length; i += 2) {
			routes.add(map("CODE", codeValues[i], "VALUE", codeValues[i + 1]));
		}
		return routes;
	}

	private static void assertOrder(Intent result, String modifyType, String rollback) {
		// Extras shared by the order-based route changes: ResultCode as an int, the order and main
		// SN from the launch, and AbnormalRollback.
		assertEquals(modifyType, result.getStringExtra("modifyType"));
		assertEquals(1, result.getIntExtra("ResultCode", -1));
		assertEquals("成功", result.getStringExtra("ResultMsg"));
		assertEquals(rollback, result.getStringExtra("AbnormalRollback"));
		assertEquals("GD1", result.getStringExtra("OrderCode"));
		assertEquals("OP1", result.getStringExtra("OpMainSn"));
	}

	@Test
	public void routeReturnsTheOnuChangeWithTheCallersOrder() throws Exception {
		Activity activity = Launch.start(EasyCheckActivity.class, REPAIR_ORDER);

		Intent result = exit(activity, "{'modifyType':'route','isPon':'0','resultCode':'1','resultMsg':'成功',"
				+ "'oldRoutes':{'FacName':'ONU-A','PortCode':'3'},'newRoutes':{'FacName':'ONU-B','PortCode':'4'}}");

		// Here AbnormalRollback follows isPon: 0 for this route and 1 for the fiber route below.
		assertOrder(result, "改订单路由", "0");
		// FacName and PortCode of the single route object become ONUNAME and ONUPORT.
		assertEquals(routes("ONUNAME", "ONU-A", "ONUPORT", "3"), result.getSerializableExtra("OldRouteList"));
		assertEquals(routes("ONUNAME", "ONU-B", "ONUPORT", "4"), result.getSerializableExtra("NewRouteList"));
	}

	@Test
	public void fiberRoutesAreNamedByFacilityType() throws Exception {
		Intent result = exit(Launch.start(EasyCheckActivity.class, REPAIR_ORDER), "{'modifyType':'fiberRoute','isPon':'1',"
				+ "'resultCode':'1','resultMsg':'成功','oldFiberRoutes':[{'FacType':'0','FacName':'odf1','APortCode':'1'},"
				+ "{'FacName':'no type'},{'FacType':'','FacName':'trunk','APortCode':'2'}],"
				+ "'newFiberRoutes':[{'FacType':'8','FacName':'obd1','APortCode':'5'},{'FacType':'99','FacName':'x','APortCode':'6'}]}");

		assertOrder(result, "改光路路由", "1");
		// FacType 0 gives the ODF prefix and an empty FacType a prefix of its own, while the entry
		// with no FacType adds nothing. On the new side 8 gives OBD and the unlisted 99 a
		// catch-all prefix. Ports come from APortCode.
		assertEquals(routes("ODFNAME", "odf1", "ODFPORT", "1", "局向光纤NAME", "trunk", "局向光纤PORT", "2"),
				result.getSerializableExtra("OldRouteList"));
		assertEquals(routes("OBDNAME", "obd1", "OBDPORT", "5", "未知类型设备NAME", "x", "未知类型设备PORT", "6"),
				result.getSerializableExtra("NewRouteList"));
	}

	@Test
	public void directChangeOptRoadsReturnsTheFiberChangeWithTheCallersMainSn() throws Exception {
		// A fiber change launched with LightCode and MainSn; the result returns MainSn instead of
		// the order fields.
		Activity activity = Launch.start(EasyCheckActivity.class, "CallType", "OutCall", "LightCode", "GL1", "MainSn", "SN1");

		Intent result = exit(activity, "{'modifyType':'directChangeOptRoads','callType':'OutCall','resultCode':'1',"
				+ "'resultMsg':'成功','oldFiberRoutes':[{'FacType':'2','FacName':'odp1','APortCode':'7'}],"
				+ "'newFiberRoutes':[{'FacType':'18','FacName':'agcf1','APortCode':'8'}]}");

		assertEquals("掌上更纤", result.getStringExtra("modifyType"));
		assertEquals(1, result.getIntExtra("ResultCode", -1));
		assertEquals("SN1", result.getStringExtra("MainSn"));
		// FacType 2 names ODP, and 18 names AGCF.
		assertEquals(routes("ODPNAME", "odp1", "ODPPORT", "7"), result.getSerializableExtra("OldRouteList"));
		assertEquals(routes("AGCFNAME", "agcf1", "AGCFPORT", "8"), result.getSerializableExtra("NewRouteList"));
	}

	@Test
	public void copperRoutesAreNamedByCopperFacilityType() throws Exception {
		Intent result = exit(Launch.start(EasyCheckActivity.class, REPAIR_ORDER), "{'modifyType':'copperFacRoute',"
				+ "'rollback':'0','resultCode':'1','resultMsg':'成功','oldRoutes':{'ChName':'ad1','PortCode':'1','FacType':'100'},"
				+ "'newRoutes':{'ChName':'xd1','PortCode':'2','FacType':'104'}}");

		assertOrder(result, "改铜设备路由", "0");
		// Facility routes take the name from ChName; FacType 100 gives AD, 104 gives XD, and
		// rollback sets AbnormalRollback.
		assertEquals(routes("ADNAME", "ad1", "ADPORT", "1"), result.getSerializableExtra("OldRouteList"));
		assertEquals(routes("XDNAME", "xd1", "XDPORT", "2"), result.getSerializableExtra("NewRouteList"));

		result = exit(Launch.start(EasyCheckActivity.class, REPAIR_ORDER), "{'modifyType':'copperLineRoute','rollback':'1',"
				+ "'resultCode':'1','resultMsg':'成功','oldCopperRoutes':[{'FacType':'0','FacName':'mdf1','PortCode':'1',"
				+ "'PortOrder':'2'}],'newCopperRoutes':[{'FacType':'-1'},{'FacType':'2','FacName':'dp1','PortCode':'3'}]}");

		assertOrder(result, "改铜线路路由", "1");
		// Copper line routes add an ORDER entry from PortOrder, and FacType 0 gives MDF.
		assertEquals(routes("MDFNAME", "mdf1", "MDFPORT", "1", "MDFORDER", "2"), result.getSerializableExtra("OldRouteList"));
		// FacType -1 gives bare NAME, PORT and ORDER with empty values, since the entry has no
		// fields; a missing PortOrder becomes an empty DPORDER.
		assertEquals(routes("NAME", "", "PORT", "", "ORDER", "", "DPNAME", "dp1", "DPPORT", "3", "DPORDER", ""),
				result.getSerializableExtra("NewRouteList"));
	}

	@Test
	public void labelBindingAndVerificationReturnTheirLabels() throws Exception {
		// The label-binding activity accepts an OutCall from area 755.
		Intent result = exit(Launch.start(OrderLabelBindActivity.class, "CallType", "OutCall", "Area", "755"),
				"{'modifyType':'labelBind','resultCode':'1','resultMsg':'成功','barcode':'BC01'}");

		assertEquals("标签绑定", result.getStringExtra("modifyType"));
		assertEquals(1, result.getIntExtra("ResultCode", -1));
		// The barcode field comes back as Barcode.
		assertEquals("BC01", result.getStringExtra("Barcode"));

		// Label verification, started from the easy-check activity with the Barcode menu.
		result = exit(Launch.start(EasyCheckActivity.class, "CallType", "OutCall", "OutCallMenu", "Barcode"),
				"{'modifyType':'labelVerification','resultCode':'1','resultMsg':'成功','mainSn':'SN','obdPort':'P',"
				+ "'lightInfo':'LI','lightCode':'LC','skinBarcode':'SB','serviceNo':'NO','lightBarcode':'LB',"
				+ "'skinAddr':'SA','lightAddr':'LA'}");

		assertEquals("标签核查", result.getStringExtra("modifyType"));
		// Each field returns under its own name as a string, resultCode included, unlike the int
		// ResultCode of the other changes.
		String[] extras = {"resultCode", "1", "resultMsg", "成功", "mainSn", "SN", "obdPort", "P", "lightInfo", "LI",
				"lightCode", "LC", "skinBarcode", "SB", "serviceNo", "NO", "lightBarcode", "LB", "skinAddr", "SA", "lightAddr", "LA"};
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i], extras[i + 1], result.getStringExtra(extras[i]));
		}
	}

	@Test
	public void returnBackFinishesTheActivity() throws Exception {
		Activity activity = Launch.start(EasyCheckActivity.class, REPAIR_ORDER);

		// returnBack finishes the activity; no result code or Intent is checked.
		assertTrue(Launch.exec(activity, "ExitPlugin", "returnBack", "[]").executed);
		assertTrue(activity.isFinishing());
	}
}
