/*
 * Opens LandscapeH5pageActivity for the "landscape" action, passing the first argument as the
 * "url" extra; it returns true once the activity is started and false for other actions or a
 * missing argument, with no callback.
 */
package com.drasavo.plugin.landscapeH5page;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 启动横屏网页
 *
 */
public class LandscapeH5pagePlugin extends CordovaPlugin{

    @Override
    public boolean execute(String action, JSONArray args,
                           CallbackContext callbackContext) {
        boolean ret = false;
        try {
            if (action.equalsIgnoreCase("landscape")) {
                String url = args.getString(0);// 要加载的url
                Intent intent = new Intent();
                intent.putExtra("url", url);
                intent.setClass(cordova.getActivity(), LandscapeH5pageActivity.class);

                cordova.getActivity().startActivity(intent);
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

}
