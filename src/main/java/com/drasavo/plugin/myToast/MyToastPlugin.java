/*
 * Shows the first argument as a long toast for the "show" action and returns true; other actions
 * or a missing argument return false, and no callback is sent.
 */
package com.drasavo.plugin.myToast;

import android.widget.Toast;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * toast插件
 *
 */
public class MyToastPlugin extends CordovaPlugin{

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		boolean ret = false;
		try {
			if (action.equalsIgnoreCase("show")) {
				String content = args.getString(0);// 要显示的信息
				Toast.makeText(cordova.getActivity(),
						content,
						Toast.LENGTH_LONG).show();
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;
	}

}
