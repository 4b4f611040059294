/*
 * Resets eight login keys in the "config" preferences to empty strings, then loads the Cordova
 * start page behind a loading dialog, passing 5000 as the time argument.
 */
package com.drasavo.app;

import android.content.SharedPreferences;
import android.os.Bundle;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class Main extends CordovaActivity
{
	private SharedPreferences sp;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.init();
        
		// ZDLoginActivity fills these same keys from the clipboard. Here they are set to "" rather
		// than cleared, so other keys in the file survive.
		sp = getSharedPreferences("config", MODE_PRIVATE);  
    	SharedPreferences.Editor editor = sp.edit();
    	editor.putString("AreaCode", "");
    	editor.putString("System", "");
    	editor.putString("UserName", "");
    	editor.putString("RealName", "");
    	editor.putString("RegionGrade", "");
    	editor.putString("RegionId", "");
    	editor.putString("IsPermit", "");
	 	editor.putString("Platform", "");
     	editor.commit();
	 	
        super.setStringProperty("loadingDialog", "启动应用中...");
        super.loadUrl(Config.getStartUrl(), 5000);
    }
}
