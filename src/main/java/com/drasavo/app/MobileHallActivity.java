/*
 * Loads the configured Cordova start page only when CallType is MobileHall and JurisdictionID
 * equals one fixed value, both compared ignoring case. Any other launch initializes Cordova but
 * loads no page.
 */
package com.drasavo.app;

import android.content.Intent;
import android.os.Bundle;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;

public class MobileHallActivity extends CordovaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init();

		Intent data = getIntent();
		String callType = data.getStringExtra("CallType");
		String currId = data.getStringExtra("JurisdictionID");

		// Calling equalsIgnoreCase on the literals means missing extras simply fail the check.
		if ("MobileHall".equalsIgnoreCase(callType) && "75501299238339".equalsIgnoreCase(currId)) {
			super.setStringProperty("loadingDialog", "启动应用中...");
			super.loadUrl(Config.getStartUrl(), 3000);
		}
	}
}
