/*
 * Opens a Cordova web page whose address comes from the "url" string extra of the launching
 * Intent.
 */
package com.drasavo.plugin.landscapeH5page;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * 横屏网页,加载LandscapeH5pagePlugin传入的url(横屏由AndroidManifest.xml设置)
 *
 */
public class LandscapeH5pageActivity extends CordovaActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init prepares the Cordova web view before loadUrl uses it.
		super.init();

		loadUrl(getIntent().getStringExtra("url"));
	}
}
