/*
 * Reads launch extras from the starting Intent and uses them to choose one of several bundled web
 * pages. The choice depends on the call type, the order code, the menu and the connection way. The
 * chosen page gets its inputs through the "config" SharedPreferences file. onCreate clears that
 * file first, then one of four helper methods copies a subset of extras into it before loadUrl
 * runs. The callType, areaCode and cnWay fields are assigned in onCreate and read by every helper,
 * so the helpers must run after those assignments.
 */
package com.drasavo.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import org.apache.cordova.CordovaActivity;

public class EasyCheckActivity extends CordovaActivity {

	/**
	 * The "config" preferences, opened in onCreate before any helper writes to it.
	 */
	private SharedPreferences sp;	
	private String callType;
	private String areaCode;
	private String cnWay;
	
	@Override
	 public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init();
				
		// Clearing and committing first drops keys left from an earlier launch, so the page sees
		// only the keys written for this launch.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
		
		Intent data = getIntent();		
		callType = data.getStringExtra("CallType");
		String workSheetCode = data.getStringExtra("Order");
		areaCode = data.getStringExtra("Area");
		cnWay = data.getStringExtra("CnWay");
		
		// OutCall without an Order extra is routed by OutCallMenu and LightCode. A blank Order
		// goes to the permission page. Otherwise CnWay "2" opens the repair order page and CnWay
		// "1" the copper order page; any other CnWay loads no page.
		if("OutCall".equalsIgnoreCase(callType))
		{
			if(workSheetCode==null)
			{
				String lightCode = data.getStringExtra("LightCode");
				String outCallMenu = data.getStringExtra("OutCallMenu");
				
				// A Barcode menu, matched after trimming and ignoring case, wins over a LightCode.
				// A null or whitespace-only LightCode falls through to the permission page.
				if(outCallMenu!=null && "Barcode".equalsIgnoreCase(outCallMenu.trim()))
				{
					getZDScanData(data);
					loadUrl("file:///android_asset/www/zd_scan.html");
				}
				else if(lightCode!=null && !"".equalsIgnoreCase(lightCode.trim()))
				{
					getZDChangeFiberData(data);
					loadUrl("file:///android_asset/www/zd_update.html");
				}
				else
				{
					getZDRouteData(data);	   
					loadUrl("file:///android_asset/www/zd_permission.html");	
				}
			}
			else  if("".equalsIgnoreCase(workSheetCode.trim()))
			{
	
				getZDRouteData(data);	   
				loadUrl("file:///android_asset/www/zd_permission.html");
			}
			else if("2".equalsIgnoreCase(cnWay))
			{
				getZDRouteData(data);
				loadUrl("file:///android_asset/www/zd_repair_order.html");						
			}
			else if("1".equalsIgnoreCase(cnWay))
			{
				getZDRouteData(data);
				loadUrl("file:///android_asset/www/zd_copper_order.html");						
			}
		}
		else if("OpenService".equalsIgnoreCase(callType))
		{
			getOSRouteData(data);
			loadUrl("file:///android_asset/www/zd_query.html");	
		}
	}
	
	/**
	 * Stores the OpenService inputs, the only path that reads Jurisdiction and OptroadCode. A
	 * missing extra is null, and putString with null removes that key.
	 */
	private void getOSRouteData(Intent data)
	{
		String jurisdiction = data.getStringExtra("Jurisdiction");
		String optroadCode = data.getStringExtra("OptroadCode");
		String userId = data.getStringExtra("LoginName");
		String userName = data.getStringExtra("User");

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("callType", callType);
	 	editor.putString("jurisdiction", jurisdiction);
	 	editor.putString("optroadCode", optroadCode);
		editor.putString("areaCode", areaCode);
		editor.putString("userId", userId);	
		editor.putString("userName", userName);
		editor.commit();		
	}
	
	/**
	 * Serves the permission, repair and copper pages. It stores cnWay and the raw Order value,
	 * which is blank on the blank-order path and null on the no-order path.
	 */
	private void getZDRouteData(Intent data)
	{

		String userName = data.getStringExtra("User");
		String userId = data.getStringExtra("LoginName");		
		String regionId = data.getStringExtra("RegionId");
		String workSheetCode = data.getStringExtra("Order");
		String opMainSn = data.getStringExtra("OpMainSn");
		String telNum = data.getStringExtra("TelNum");
		String accessType = data.getStringExtra("AccessType");

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("callType", callType);
		editor.putString("userName", userName);
		editor.putString("userId", userId);
		editor.putString("areaCode", areaCode);		
		editor.putString("regionId", regionId);
		editor.putString("workSheetCode", workSheetCode);
		editor.putString("opMainSn", opMainSn);
		editor.putString("cnWay", cnWay);
		editor.putString("telNum", telNum);
		editor.putString("accessType", accessType);
		editor.commit();		
	}
		
	/**
	 * Barcode scan inputs. This path reads the extra "mainSn" while getZDChangeFiberData reads
	 * "MainSn"; both are stored under the key "mainSn".
	 */
	private void getZDScanData(Intent data)
	{

		String regionId = data.getStringExtra("RegionId");
		String SJGQZHID = data.getStringExtra("SJGQZHID");
		String userName = data.getStringExtra("User");
		String userId = data.getStringExtra("LoginName");		
		String GYC_SM = data.getStringExtra("GYC_SM");
		String mainSn = data.getStringExtra("mainSn");
		String label = data.getStringExtra("Label");
		String outCallMenu = data.getStringExtra("OutCallMenu");
		String obdPort = data.getStringExtra("obdPort");
	    
		// Logs every scan input under the tag "gpdi" before storing it.
		Log.i("gpdi", "EasyCheckActivity----:callType="+callType+",area="+areaCode+",regionId="+regionId+",SJGQZHID="+SJGQZHID+",user="+userName+",loginName="+userId+",GYC_SM="+GYC_SM+",mainSn="+mainSn+",Label="+label+",OutCallMenu="+outCallMenu+",obdPort="+obdPort);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("callType", callType);
		editor.putString("areaCode", areaCode);	
		editor.putString("regionId", regionId);
		editor.putString("SJGQZHID", SJGQZHID);
		editor.putString("userName", userName);
		editor.putString("userId", userId);
		editor.putString("GYC_SM", GYC_SM);
		editor.putString("mainSn", mainSn);
		editor.putString("label", label);
		editor.putString("outCallMenu", outCallMenu);
		editor.putString("obdPort", obdPort);
		
		editor.commit();		
	}
	
	/**
	 * LightCode update inputs, written under the same key names the scan path uses for the shared
	 * values.
	 */
	private void getZDChangeFiberData(Intent data)
	{
		String userName = data.getStringExtra("User");
		String userId = data.getStringExtra("LoginName");
		String lightCode = data.getStringExtra("LightCode");
		String mainSn = data.getStringExtra("MainSn");	
		String regionId = data.getStringExtra("RegionId");
		String SJGQZHID = data.getStringExtra("SJGQZHID");

		Log.i("gpdi", "EasyCheckActivity----:callType="+callType+",area="+areaCode+",user="+userName+",loginName="+userId+",lightCode="+lightCode+",mainSn="+mainSn+",regionId="+regionId+",SJGQZHID="+SJGQZHID);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("callType", callType);
		editor.putString("areaCode", areaCode);
		editor.putString("userName", userName);
		editor.putString("userId", userId);
		editor.putString("lightCode", lightCode);
		editor.putString("mainSn", mainSn);
		editor.putString("regionId", regionId);
		editor.putString("SJGQZHID", SJGQZHID);
		editor.commit();		
	}	
}
