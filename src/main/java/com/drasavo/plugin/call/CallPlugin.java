/*
 * Opens the system dialer prefilled with the first argument as a tel: number when the web layer
 * calls action "call"; the dialer is only shown, nothing is dialled, and no callback result is
 * sent.
 */
package com.drasavo.plugin.call;

import android.content.Intent;
import android.net.Uri;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 跳转到系统拨号页面
 * 
 */
public class CallPlugin extends CordovaPlugin{

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean ret = false;
		try {
			// The match ignores case, so "CALL" works too; any other action returns false.
			if("call".equalsIgnoreCase(action)){
				String phoneNum = args.getString(0);
				
				Intent intent = new Intent(Intent.ACTION_DIAL,  
	                    Uri.parse("tel:" + phoneNum));  
				cordova.getActivity().startActivity(intent);
				ret = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}

}
