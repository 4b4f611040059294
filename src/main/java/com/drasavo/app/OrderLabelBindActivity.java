/*
 * Accepts only OutCall launches whose area code is 755, 200 or 769. For those it stores the
 * label-binding inputs in the freshly cleared "config" preferences and opens zd_labelBind.html.
 * Any other launch shows a short toast and finishes. getZDRouteData reads the callType and
 * areaCode fields set in onCreate, so it runs only after they are assigned.
 */
package com.drasavo.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import org.apache.cordova.CordovaActivity;

public class OrderLabelBindActivity extends CordovaActivity {

	private SharedPreferences sp;
	private String callType;
	private String areaCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init();

		// Clearing first keeps keys from earlier launches of any activity sharing "config" away
		// from the page.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();

		Intent data = getIntent();
		callType = data.getStringExtra("CallType");
		areaCode = data.getStringExtra("Area");

		if ("OutCall".equalsIgnoreCase(callType)) {
			// A missing Area fails all three comparisons and reaches the toast, which then shows
			// "null" inside the brackets.
			if ("755".equalsIgnoreCase(areaCode) || "200".equalsIgnoreCase(areaCode) || "769".equalsIgnoreCase(areaCode)) {
				getZDRouteData(data);
				loadUrl("file:///android_asset/www/zd_labelBind.html");
			} else {
				Toast.makeText(this, "本地网【" + areaCode + "】无权限调用", Toast.LENGTH_SHORT).show();
				this.finish();
			}
		} else {
			Toast.makeText(this, "参数CallType错误", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	/**
	 * Copies six extras plus the callType and areaCode fields.
	 */
	private void getZDRouteData(Intent data) {
		String userName = data.getStringExtra("User");
		String userId = data.getStringExtra("LoginName");
		// The SJGQZHID extra is stored under the key "permission", whereas EasyCheckActivity keeps
		// the name SJGQZHID.
		String permission = data.getStringExtra("SJGQZHID");
		String workSheetCode = data.getStringExtra("Order");
		String subAddressID = data.getStringExtra("SubAddressID");
		String subAddressName = data.getStringExtra("SubAddressName");

		SharedPreferences.Editor editor = sp.edit();
		editor.putString("callType", callType);
		editor.putString("userName", userName);
		editor.putString("userId", userId);
		editor.putString("areaCode", areaCode);
		editor.putString("permission", permission);
		editor.putString("workSheetCode", workSheetCode);
		editor.putString("subAddressID", subAddressID);
		editor.putString("subAddressName", subAddressName);

		editor.commit();
	}
}
