/*
 * Turns a web page's "exit" call into an Android activity result: it reads one JSON argument,
 * picks a branch by its modifyType, sets an Intent as the activity result and finishes the
 * activity. The four route branches reshape old and new device descriptions into two lists of
 * CODE/VALUE maps. Each map's CODE is a device-type prefix plus NAME, PORT or ORDER, and the
 * prefix comes from getFacName or getCopperFacName. Some branches also read order identifiers from
 * the "config" SharedPreferences. The sp field is assigned inside each branch just before it is
 * read, so no call order across invocations is needed.
 */
package com.drasavo.plugin.transferAndExit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitPlugin extends CordovaPlugin {
	
	/**
	 * Holds the "config" preferences handle; it is reassigned on each branch that reads
	 * workSheetCode, opMainSn or mainSn, so it never carries state that matters between calls.
	 */
	private SharedPreferences sp;

	/**
	 * Handles "exit" by building a result Intent from args[0] and finishing the host activity, and
	 * handles "returnBack" by finishing without a result; returns true unless any step throws, in
	 * which case the exception is printed and false is returned.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Stays true for unknown actions, unknown modifyType values and the directChangeOptRoads
		// case with an unmatched callType, where nothing is done at all.
		boolean flag = true;
		try {
			if ("exit".equalsIgnoreCase(action)) {
				// Throws if args is empty or its first element is not an object; the catch below
				// turns that into a false return with the activity left open.
				JSONObject exitJsonObject = args.getJSONObject(0);
				// The ONU route branch always uses the fixed prefix ONU, so each list holds
				// exactly two maps: ONUNAME and ONUPORT.
				if ("route".equalsIgnoreCase(exitJsonObject.getString("modifyType"))) {
					Log.i("gpdi", "改ONU设备");
					
					// The isPon string is passed on unchanged as the AbnormalRollback extra.
					String isPon = exitJsonObject.getString("isPon");
					String oldRoutes = exitJsonObject.getString("oldRoutes");			//改线前设备属性
					String newRoutes = exitJsonObject.getString("newRoutes");			//改线后设备属性
					
					List<HashMap<String,String>> oldData = new ArrayList<HashMap<String,String>>(); 
					List<HashMap<String,String>> newData = new ArrayList<HashMap<String,String>>(); 
					
					// oldRoutes and newRoutes arrive as JSON text inside string fields, so they
					// need a second parse here; malformed text throws JSONException and ends in
					// the catch.
					JSONObject oldJSONObject = new JSONObject(oldRoutes);				//将设备属性的json串转换成json对象
					JSONObject newJSONObject = new JSONObject(newRoutes);
					
					String oldOnuName = oldJSONObject.getString("FacName");				//老设备名称
					String oldOnuPort = oldJSONObject.getString("PortCode");			//老设备端口
					// Every list entry has the same shape, a map with CODE naming the field and
					// VALUE holding its text, e.g. {CODE=ONUNAME, VALUE=<old FacName>}.
					HashMap<String,String> oldFacNameData = new HashMap<String, String>();
					oldFacNameData.put("CODE", "ONUNAME");
					oldFacNameData.put("VALUE", oldOnuName);
					oldData.add(oldFacNameData);
					HashMap<String,String> oldPortNameData = new HashMap<String, String>();
					oldPortNameData.put("CODE", "ONUPORT");
					oldPortNameData.put("VALUE", oldOnuPort);
					oldData.add(oldPortNameData);
					
					String newOnuName = newJSONObject.getString("FacName");				//新设备名称
					String newOnuPort = newJSONObject.getString("PortCode");			//新设备端口
					HashMap<String,String> newFacNameData = new HashMap<String, String>();
					newFacNameData.put("CODE", "ONUNAME");
					newFacNameData.put("VALUE", newOnuName);
					newData.add(newFacNameData);
					HashMap<String,String> newPortNameData = new HashMap<String, String>();
					newPortNameData.put("CODE", "ONUPORT");
					newPortNameData.put("VALUE", newOnuPort);
					newData.add(newPortNameData);
					
					// resultCode must be numeric text, because it is parsed with Integer.valueOf
					// below.
					String resultCode = exitJsonObject.getString("resultCode");
					String resultMsg  = exitJsonObject.getString("resultMsg" );
					// Read only after the route lists are built, so a JSON failure above never
					// touches preferences.
					sp = this.cordova.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
					Intent intent=new Intent();
					intent.putExtra("modifyType", "改订单路由");
					// A non-numeric resultCode throws NumberFormatException here, which is caught;
					// setResult and finish are then skipped and execute returns false.
					intent.putExtra("ResultCode", Integer.valueOf(resultCode).intValue());
					intent.putExtra("ResultMsg", resultMsg);
					intent.putExtra("AbnormalRollback", isPon);
					Bundle data=new Bundle();
					// The casts succeed because both lists are ArrayList instances holding
					// HashMaps, and both of those types implement Serializable.
					data.putSerializable("OldRouteList", (Serializable)oldData);
					data.putSerializable("NewRouteList", (Serializable)newData);
					intent.putExtras(data);
					// Missing preference keys fall back to an empty string, so OrderCode and
					// OpMainSn are always present as extras.
					intent.putExtra("OrderCode", sp.getString("workSheetCode", ""));
					intent.putExtra("OpMainSn", sp.getString("opMainSn", ""));
					// setResult has to run before finish for the calling activity to receive this
					// Intent; every result branch shares the same request-independent result code.
					this.cordova.getActivity().setResult(201509001,intent);
				    this.cordova.getActivity().finish();
				}else if("fiberRoute".equalsIgnoreCase(exitJsonObject.getString("modifyType"))){
					// The fiber route branch handles arrays of route segments, each of which may
					// name a device, rather than the single old and new objects of the ONU branch.
					Log.i("gpdi", "改光路路由");
					
					String isPon = exitJsonObject.getString("isPon");
					String oldFiberRoutes = exitJsonObject.getString("oldFiberRoutes");				//所有老设备属性
					String newFiberRoutes = exitJsonObject.getString("newFiberRoutes");				//所有新设备属性
					Log.i("gpdi", "isPon=="+isPon+",oldFiberRoutes=="+oldFiberRoutes+",newFiberRoutes=="+newFiberRoutes);
					
					List<HashMap<String,String>> oldData = new ArrayList<HashMap<String,String>>(); 
					List<HashMap<String,String>> newData = new ArrayList<HashMap<String,String>>();
					
					// Each element that has FacType adds two maps. For example,
					// {"FacType":"2","FacName":"A","APortCode":"5"} gives {CODE=ODPNAME, VALUE=A}
					// and {CODE=ODPPORT, VALUE=5}.
					JSONArray oldJSONArray = new JSONArray(oldFiberRoutes);
					for (int i=0;i<oldJSONArray.length();i++) {
						JSONObject fiberRouteJson = oldJSONArray.getJSONObject(i);
						// Elements without FacType are skipped entirely, so an array of n elements
						// can give fewer than 2n maps. An element that has FacType but lacks
						// FacName or APortCode throws.
						if (fiberRouteJson.has("FacType")) {
							String facType = fiberRouteJson.getString("FacType");			//老设备类型
							String fac = getFacName(facType);
							String facName = fiberRouteJson.getString("FacName");			//老设备名称
							String facPort = fiberRouteJson.getString("APortCode");			//老设备端口
							
							HashMap<String,String> oldFacNameData = new HashMap<String,String>();
							oldFacNameData.put("CODE", fac+"NAME");
							oldFacNameData.put("VALUE", facName);
							oldData.add(oldFacNameData);
							HashMap<String,String> oldPortNameData = new HashMap<String,String>();
							oldPortNameData.put("CODE", fac+"PORT");
							oldPortNameData.put("VALUE", facPort);
							oldData.add(oldPortNameData);
						}
					}
					// The new side follows the same rules as the old side, so the two lists can
					// differ in length when the segment counts differ.
					JSONArray newJSONArray = new JSONArray(newFiberRoutes);
					for (int i=0;i<newJSONArray.length();i++) {
						JSONObject fiberRouteJson = newJSONArray.getJSONObject(i);
						if (fiberRouteJson.has("FacType")) {
							String facType = fiberRouteJson.getString("FacType");			//新设备类型
							String fac = getFacName(facType);
							String facName = fiberRouteJson.getString("FacName");			//新设备名称
							String facPort = fiberRouteJson.getString("APortCode");			//新设备端口
							
							HashMap<String,String> newFacNameData = new HashMap<String,String>();
							newFacNameData.put("CODE", fac+"NAME");
							newFacNameData.put("VALUE", facName);
							newData.add(newFacNameData);
							HashMap<String,String> newPortNameData = new HashMap<String,String>();
							newPortNameData.put("CODE", fac+"PORT");
							newPortNameData.put("VALUE", facPort);
							newData.add(newPortNameData);
						}
					}
					
					String resultCode = exitJsonObject.getString("resultCode");
					String resultMsg  = exitJsonObject.getString("resultMsg" );
					// The preference handling and Intent layout here match the route branch; only
					// the modifyType label differs.
					sp = this.cordova.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
					Intent intent=new Intent();
					intent.putExtra("modifyType", "改光路路由");
					intent.putExtra("ResultCode", Integer.valueOf(resultCode).intValue());
					intent.putExtra("ResultMsg", resultMsg);
					intent.putExtra("AbnormalRollback", isPon);
					Bundle data=new Bundle();
					data.putSerializable("OldRouteList", (Serializable)oldData);
					data.putSerializable("NewRouteList", (Serializable)newData);
					intent.putExtras(data);
					intent.putExtra("OrderCode", sp.getString("workSheetCode", ""));
					intent.putExtra("OpMainSn", sp.getString("opMainSn", ""));
					this.cordova.getActivity().setResult(201509001,intent);
				    this.cordova.getActivity().finish();
				}else if("labelBind".equalsIgnoreCase(exitJsonObject.getString("modifyType"))){
					
					// Label binding needs no route lists or preferences and returns only the
					// result code, message and barcode.
					String resultCode = exitJsonObject.getString("resultCode");
					String resultMsg  = exitJsonObject.getString("resultMsg" );
					String barcode = exitJsonObject.getString("barcode");
					
					Intent intent=new Intent();
					intent.putExtra("modifyType", "标签绑定");
					// As in the route branches, this parse can throw on a non-numeric code and
					// leave the activity open.
					intent.putExtra("ResultCode", Integer.valueOf(resultCode).intValue());
					intent.putExtra("ResultMsg", resultMsg);
					intent.putExtra("Barcode", barcode);
					this.cordova.getActivity().setResult(201509001,intent);
				    this.cordova.getActivity().finish();
				}else if("copperFacRoute".equalsIgnoreCase(exitJsonObject.getString("modifyType"))){
					// The copper device branch takes single old and new objects like the ONU
					// branch, but reads the name from ChName and derives the prefix from FacType
					// through the copper lookup.
					Log.i("gpdi", "改铜设备");
					
					// The rollback value here is read from the key "rollback" rather than isPon,
					// but it lands in the same AbnormalRollback extra.
					String rollback = exitJsonObject.getString("rollback");		//是否回滚
					String oldRoutes = exitJsonObject.getString("oldRoutes");			//改线前属性
					String newRoutes = exitJsonObject.getString("newRoutes");			//改线后属性
					
					List<HashMap<String,String>> oldData = new ArrayList<HashMap<String,String>>(); 
					List<HashMap<String,String>> newData = new ArrayList<HashMap<String,String>>(); 
					
					JSONObject oldJSONObject = new JSONObject(oldRoutes);				//将设备属性的json串转换成json对象
					JSONObject newJSONObject = new JSONObject(newRoutes);
					
					String oldFacName = oldJSONObject.getString("ChName");				//老设备名称
					String oldFacPort = oldJSONObject.getString("PortCode");			//老设备端口
					String oldFacType = oldJSONObject.getString("FacType");				//老设备类型
					// For example, a FacType of "2" gives prefix DP, so the CODE values become
					// DPNAME and DPPORT. An unmapped type gives an empty prefix, so the CODE
					// values become the bare NAME and PORT.
					String oldFac = getCopperFacName(oldFacType);						//老设备前缀
					HashMap<String,String> oldFacNameData = new HashMap<String, String>();
					oldFacNameData.put("CODE", oldFac+"NAME");
					oldFacNameData.put("VALUE", oldFacName);
					oldData.add(oldFacNameData);
					HashMap<String,String> oldPortNameData = new HashMap<String, String>();
					oldPortNameData.put("CODE", oldFac+"PORT");
					oldPortNameData.put("VALUE", oldFacPort);
					oldData.add(oldPortNameData);
					
					String newFacName = newJSONObject.getString("ChName");				//新设备名称
					String newFacPort = newJSONObject.getString("PortCode");			//新设备端口
					String newFacType = newJSONObject.getString("FacType");				//新设备类型
					String newFac = getCopperFacName(newFacType);						//新设备前缀
					HashMap<String,String> newFacNameData = new HashMap<String, String>();
					newFacNameData.put("CODE", newFac+"NAME");
					newFacNameData.put("VALUE", newFacName);
					newData.add(newFacNameData);
					HashMap<String,String> newPortNameData = new HashMap<String, String>();
					newPortNameData.put("CODE", newFac+"PORT");
					newPortNameData.put("VALUE", newFacPort);
					newData.add(newPortNameData);
					
					String resultCode = exitJsonObject.getString("resultCode");
					String resultMsg  = exitJsonObject.getString("resultMsg" );
					sp = this.cordova.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
					Intent intent=new Intent();
					intent.putExtra("modifyType", "改铜设备路由");
					intent.putExtra("ResultCode", Integer.valueOf(resultCode).intValue());
					intent.putExtra("ResultMsg", resultMsg);
					// Uses the same extra name as the other route branches, so the receiver does
					// not need to tell the two sources apart.
					intent.putExtra("AbnormalRollback", rollback);
					Bundle data=new Bundle();
					data.putSerializable("OldRouteList", (Serializable)oldData);
					data.putSerializable("NewRouteList", (Serializable)newData);
					intent.putExtras(data);
					intent.putExtra("OrderCode", sp.getString("workSheetCode", ""));
					intent.putExtra("OpMainSn", sp.getString("opMainSn", ""));
					this.cordova.getActivity().setResult(201509001,intent);
				    this.cordova.getActivity().finish();
				}else if("copperLineRoute".equalsIgnoreCase(exitJsonObject.getString("modifyType"))){
					// The copper line branch differs from the fiber loops: no element is skipped,
					// every key is optional with an empty default, and each element adds three
					// maps (NAME, PORT, ORDER).
					Log.i("gpdi", "改铜线路路由");
					
					String rollback = exitJsonObject.getString("rollback");				//是否回滚
					String oldCopperRoutes = exitJsonObject.getString("oldCopperRoutes");			//所有老设备属性
					String newCopperRoutes = exitJsonObject.getString("newCopperRoutes");			//所有新设备属性
					
					List<HashMap<String,String>> oldData = new ArrayList<HashMap<String,String>>(); 
					List<HashMap<String,String>> newData = new ArrayList<HashMap<String,String>>();
					
					JSONArray oldJSONArray = new JSONArray(oldCopperRoutes);
					for (int i=0;i<oldJSONArray.length();i++) {
						JSONObject copperLineRouteJson = oldJSONArray.getJSONObject(i);
						// A missing FacType stays empty, and getCopperFacName("") returns "", so
						// such an element yields CODE values NAME, PORT and ORDER with no prefix.
						String oldFacType = "";
						if(copperLineRouteJson.has("FacType")){
							oldFacType = copperLineRouteJson.getString("FacType");		//老设备类型
						}
						String oldFac = getCopperFacName(oldFacType);
						String oldFacName = "";
						if(copperLineRouteJson.has("FacName")){
							oldFacName = copperLineRouteJson.getString("FacName");		//老设备名称
						}
						String oldFacPort = "";
						if(copperLineRouteJson.has("PortCode")){
							oldFacPort = copperLineRouteJson.getString("PortCode");		//老设备端口
						}
						// PortOrder is copied as text into a third map so the receiver can keep
						// port sequence per device.
						String oldFacPortOrder = "";
						if(copperLineRouteJson.has("PortOrder")){
							oldFacPortOrder = copperLineRouteJson.getString("PortOrder");		//老设备端口顺序
						}
						
						HashMap<String,String> oldFacNameData = new HashMap<String,String>();
						oldFacNameData.put("CODE", oldFac+"NAME");
						oldFacNameData.put("VALUE", oldFacName);
						oldData.add(oldFacNameData);
						HashMap<String,String> oldPortNameData = new HashMap<String,String>();
						oldPortNameData.put("CODE", oldFac+"PORT");
						oldPortNameData.put("VALUE", oldFacPort);
						oldData.add(oldPortNameData);
						// The ORDER map is always added, even with an empty value, so both lists
						// always hold exactly three maps per input element.
						HashMap<String,String> oldPortOrderData = new HashMap<String,String>();
						oldPortOrderData.put("CODE", oldFac+"ORDER");
						oldPortOrderData.put("VALUE", oldFacPortOrder);
						oldData.add(oldPortOrderData);
					}
					// Mirrors the old-side loop, so the list sizes are 3 × the old array length
					// and 3 × the new array length respectively.
					JSONArray newJSONArray = new JSONArray(newCopperRoutes);
					for (int i=0;i<newJSONArray.length();i++) {
						JSONObject copperLineRouteJson = newJSONArray.getJSONObject(i);
						String newFacType = "";
						if(copperLineRouteJson.has("FacType")){
							newFacType = copperLineRouteJson.getString("FacType");
						}
						String newFac = getCopperFacName(newFacType);
						String newFacName = "";
						if(copperLineRouteJson.has("FacName")){
							newFacName = copperLineRouteJson.getString("FacName");
						}
						String newFacPort = "";
						if(copperLineRouteJson.has("PortCode")){
							newFacPort = copperLineRouteJson.getString("PortCode");
						}
						String newFacPortOrder = "";
						if(copperLineRouteJson.has("PortOrder")){
							newFacPortOrder = copperLineRouteJson.getString("PortOrder");		//新设备端口顺序
						}
						
						HashMap<String,String> newFacNameData = new HashMap<String,String>();
						newFacNameData.put("CODE", newFac+"NAME");
						newFacNameData.put("VALUE", newFacName);
						newData.add(newFacNameData);
						HashMap<String,String> newPortNameData = new HashMap<String,String>();
						newPortNameData.put("CODE", newFac+"PORT");
						newPortNameData.put("VALUE", newFacPort);
						newData.add(newPortNameData);
						HashMap<String,String> newPortOrderData = new HashMap<String,String>();
						newPortOrderData.put("CODE", newFac+"ORDER");
						newPortOrderData.put("VALUE", newFacPortOrder);
						newData.add(newPortOrderData);
					}
					
					String resultCode = exitJsonObject.getString("resultCode");
					String resultMsg  = exitJsonObject.getString("resultMsg" );
					sp = this.cordova.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
					Intent intent=new Intent();
					intent.putExtra("modifyType", "改铜线路路由");
					intent.putExtra("ResultCode", Integer.valueOf(resultCode).intValue());
					intent.putExtra("ResultMsg", resultMsg);
					// Carries the rollback string exactly as received.
					intent.putExtra("AbnormalRollback", rollback);
					Bundle data=new Bundle();
					data.putSerializable("OldRouteList", (Serializable)oldData);
					data.putSerializable("NewRouteList", (Serializable)newData);
					intent.putExtras(data);
					intent.putExtra("OrderCode", sp.getString("workSheetCode", ""));
					intent.putExtra("OpMainSn", sp.getString("opMainSn", ""));
					this.cordova.getActivity().setResult(201509001,intent);
				    this.cordova.getActivity().finish();
				}else if("labelVerification".equalsIgnoreCase(exitJsonObject.getString("modifyType"))){
					
					// Unlike the other branches, resultCode is not parsed here; it is sent as a
					// String under the lowercase key "resultCode", so a receiver reading an int
					// "ResultCode" will not find it.
					String resultCode = exitJsonObject.getString("resultCode");
					String resultMsg  = exitJsonObject.getString("resultMsg" );
					
					// All nine fields must exist in the argument; any missing one throws before
					// setResult, and the activity stays open.
					String mainSn = exitJsonObject.getString("mainSn");
					String obdPort = exitJsonObject.getString("obdPort");
					String lightInfo = exitJsonObject.getString("lightInfo");
					String lightCode = exitJsonObject.getString("lightCode");
					String skinBarcode = exitJsonObject.getString("skinBarcode");
					String serviceNo = exitJsonObject.getString("serviceNo");
					String lightBarcode = exitJsonObject.getString("lightBarcode");
					String skinAddr = exitJsonObject.getString("skinAddr");
					String lightAddr = exitJsonObject.getString("lightAddr");
					
					Intent intent = new Intent();
					// Every extra in this branch uses a lowercase key, and no preferences are
					// read.
					intent.putExtra("modifyType", "标签核查");
					intent.putExtra("resultCode", resultCode);
					intent.putExtra("resultMsg", resultMsg);
					intent.putExtra("mainSn", mainSn);
					intent.putExtra("obdPort", obdPort);
					intent.putExtra("lightInfo", lightInfo);
					intent.putExtra("lightCode", lightCode);
					intent.putExtra("skinBarcode", skinBarcode);
					intent.putExtra("serviceNo", serviceNo );
					intent.putExtra("lightBarcode", lightBarcode );
					intent.putExtra("skinAddr", skinAddr );
					intent.putExtra("lightAddr", lightAddr );
					this.cordova.getActivity().setResult(201509001,intent);
				    this.cordova.getActivity().finish();
				}else if("directChangeOptRoads".equalsIgnoreCase(exitJsonObject.getString("modifyType"))){
					// Only the two call types checked below produce a result; any other value
					// leaves the activity running and still returns true.
					String callType = exitJsonObject.getString("callType");
					if("OutCall".equalsIgnoreCase(callType) || "OpenService".equalsIgnoreCase(callType)){
						Log.i("gpdi", "直接外系统进来手机更纤");
						
						String oldFiberRoutes = exitJsonObject.getString("oldFiberRoutes");//所有老的光路属性
						String newFiberRoutes = exitJsonObject.getString("newFiberRoutes");//所有新的光路属性
						
						Log.i("gpdi", "oldFiberRoutes=="+oldFiberRoutes+",newFiberRoutes=="+newFiberRoutes);
						
						List<HashMap<String,String>> oldData = new ArrayList<HashMap<String,String>>(); 
						List<HashMap<String,String>> newData = new ArrayList<HashMap<String,String>>();
						
						// Builds the lists exactly as the fiberRoute branch does, including
						// skipping elements without FacType.
						JSONArray oldJSONArray = new JSONArray(oldFiberRoutes);
						for (int i=0;i<oldJSONArray.length();i++) {
							JSONObject fiberRouteJson = oldJSONArray.getJSONObject(i);
							if (fiberRouteJson.has("FacType")) {
								String facType = fiberRouteJson.getString("FacType");			//老设备类型
								String fac = getFacName(facType);
								String facName = fiberRouteJson.getString("FacName");			//老设备名称
								String facPort = fiberRouteJson.getString("APortCode");			//老设备端口
								
								HashMap<String,String> oldFacNameData = new HashMap<String,String>();
								oldFacNameData.put("CODE", fac+"NAME");
								oldFacNameData.put("VALUE", facName);
								oldData.add(oldFacNameData);
								HashMap<String,String> oldPortNameData = new HashMap<String,String>();
								oldPortNameData.put("CODE", fac+"PORT");
								oldPortNameData.put("VALUE", facPort);
								oldData.add(oldPortNameData);
							}
						}
						JSONArray newJSONArray = new JSONArray(newFiberRoutes);
						for (int i=0;i<newJSONArray.length();i++) {
							JSONObject fiberRouteJson = newJSONArray.getJSONObject(i);
							if (fiberRouteJson.has("FacType")) {
								String facType = fiberRouteJson.getString("FacType");			//新设备类型
								String fac = getFacName(facType);
								String facName = fiberRouteJson.getString("FacName");			//新设备名称
								String facPort = fiberRouteJson.getString("APortCode");			//新设备端口
								
								HashMap<String,String> newFacNameData = new HashMap<String,String>();
								newFacNameData.put("CODE", fac+"NAME");
								newFacNameData.put("VALUE", facName);
								newData.add(newFacNameData);
								HashMap<String,String> newPortNameData = new HashMap<String,String>();
								newPortNameData.put("CODE", fac+"PORT");
								newPortNameData.put("VALUE", facPort);
								newData.add(newPortNameData);
							}
						}
						
						String resultCode = exitJsonObject.getString("resultCode");
						String resultMsg  = exitJsonObject.getString("resultMsg" );
						// Here only mainSn is read from preferences; workSheetCode and opMainSn
						// are not used.
						sp = this.cordova.getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
						Intent intent=new Intent();
						// No AbnormalRollback extra is set in this branch, and the rollback-style
						// fields are not read from the argument.
						intent.putExtra("modifyType", "掌上更纤");
						intent.putExtra("ResultCode", Integer.valueOf(resultCode).intValue());
						intent.putExtra("ResultMsg", resultMsg);
						Bundle data=new Bundle();
						data.putSerializable("OldRouteList", (Serializable)oldData);
						data.putSerializable("NewRouteList", (Serializable)newData);
						intent.putExtras(data);
						// Missing mainSn falls back to an empty string, so MainSn is always
						// present.
						intent.putExtra("MainSn", sp.getString("mainSn", ""));
						this.cordova.getActivity().setResult(201509001,intent);
					    this.cordova.getActivity().finish();
					}
				}
			} else if ("returnBack".equalsIgnoreCase(action)) {
				// Finishes without calling setResult, so the caller gets whatever result was set
				// earlier, or the platform default if none was set.
				this.cordova.getActivity().finish();
			}
		} catch (Exception e) {
			// Catches both JSONException and the runtime exceptions from parsing, so execute
			// itself never throws from this body.
			e.printStackTrace();
			flag = false;
		}
		// True also covers the paths where nothing was sent and the activity was not finished.
		return flag;
	}
	
	/**
	 * Maps fiber FacType codes to CODE prefixes by exact string match. For example, "9" gives ONU
	 * and "17" gives CCF, while "9 " or "09" fall through to the unknown-type label.
	 */
	private String getFacName(String facType){
		String facName = "";
		if("0".equals(facType)){
			facName = "ODF";
		}else if("1".equals(facType)){
			facName = "JJX";
		}else if("2".equals(facType)){
			facName = "ODP";
		}else if("3".equals(facType)){
			facName = "OTB";
		}else if("17".equals(facType)){
			facName = "CCF";
		}else if("8".equals(facType)){
			facName = "OBD";
		}else if("9".equals(facType)){
			facName = "ONU";
		}else if("16".equals(facType)){
			facName = "OLT";
		}else if("18".equals(facType)){
			facName = "AGCF";
		}else if(facType == null || "".equals(facType)){
			facName = "局向光纤";
		}else{
			facName = "未知类型设备";
		}
		return facName;
	}
	
	/**
	 * Maps copper FacType codes to CODE prefixes by exact string match; for example, "100" gives
	 * AD and "0" gives MDF.
	 */
	private String getCopperFacName(String facType){
		String facName = "";
		if("100".equals(facType)){			//AD
			facName = "AD";
		}else if("104".equals(facType)){	//XD
			facName = "XD";
		}else if("0".equals(facType)){		//MDF
			facName = "MDF";
		}else if("1".equals(facType)){		//JJX
			facName = "JJX";
		}else if("2".equals(facType)){		//DP
			facName = "DP";
		}else if ("-1".equals(facType)){
			facName = "";
		}
		return facName;
	}
}
