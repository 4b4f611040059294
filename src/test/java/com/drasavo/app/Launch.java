package com.drasavo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's activities as a calling app does, and reads what they did. */
public final class Launch {

	private Launch() {
	}

	/** Builds and shows the activity with an Intent carrying the extras given as name, value pairs. */
	public static <T extends Activity> T start(Class<T> activity, String... extras) {
		// Extras must come in pairs. An odd count throws ArrayIndexOutOfBoundsException at
		// extras[i + 1].
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup() runs create through resume, so the page load has already been issued when this
		// returns.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/**
	 * Same pairing as start. A repeated name keeps its last value.
	 */
	public static Map<String, String> map(String... pairs) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	public static SharedPreferences config() {
		// The preferences file the activities write. Tests compare its full getAll() against
		// expected maps.
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static CordovaWebView webView(Activity activity) {
		// The web view is found by view id 100. If no such view exists, findViewById returns null.
		return (CordovaWebView) activity.findViewById(100);
	}

	/** The URL that the activity's CordovaWebView loaded, after checking that a local page is packaged. */
	public static String loadedPage(Activity activity) throws Exception {
		String url = shadowOf(webView(activity)).getLastLoadedUrl();
		// Opening the asset throws if the page is not packaged, so a wrong file name fails here
		// and not only on comparison. Remote URLs and null skip the check.
		if (url != null && url.startsWith("file:///android_asset/")) {
			activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
		}
		return url;
	}

	/** What a page gets back from cordova.exec: as with Cordova's own CallbackContext, only the first result counts. */
	public static final class Page extends CallbackContext {
		public boolean executed;
		public PluginResult result;

		Page(CordovaWebView webView) {
			super("page", webView);
		}

		@Override
		public void sendPluginResult(PluginResult pluginResult) {
			// Later results are ignored, so a plugin answering twice is judged by its first
			// answer.
			if (result == null) {
				result = pluginResult;
			}
		}
	}

	/** Calls cordova.exec(success, fail, feature, action, args) from the activity's page, through the plugin config.xml registers. */
	public static Page exec(Activity activity, String feature, String action, String args) throws JSONException {
		CordovaWebView webView = webView(activity);
		Page page = new Page(webView);
		// execute returns false for an action the plugin does not handle.
		page.executed = webView.pluginManager.getPlugin(feature).execute(action, args, page);
		return page;
	}
}
