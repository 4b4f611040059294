/*
 * Reports the first non-loopback IPv4 address found on the device's network interfaces to the web
 * layer as JSON holding code, msg and ip.
 */
package com.drasavo.plugin.mobileIP;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileIPPlugin extends CordovaPlugin {
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean ret = false;
		try {
			if(action.equalsIgnoreCase("getMobileIP")){
				// Interfaces and their addresses are walked in enumeration order and the first
				// match returns at once, so with several active interfaces only one address is
				// reported.
				Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces();
				while (en.hasMoreElements()) {
					NetworkInterface intf = en.nextElement();
					Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
					while (enumIpAddr.hasMoreElements()) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
							String ip = inetAddress.getHostAddress();
							JSONObject result = new JSONObject();
							result.put("msg",
									"获取手机IP地址成功");
							result.put("code", 1);
							result.put("ip", ip);
							callbackContext.success(result);
							return true;
						}
					}
				}
				// With no match the reply still goes through success(), with code 0 and no "ip"
				// key, so callers have to check code.
				JSONObject result = new JSONObject();
				result.put("msg",
						"获取手机IP地址失败");
				result.put("code", 0);
				callbackContext.success(result);
				ret = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
}
