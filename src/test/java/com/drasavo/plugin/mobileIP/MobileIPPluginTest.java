package com.drasavo.plugin.mobileIP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drasavo.app.Launch;
import com.drasavo.app.Main;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileIPPluginTest {

	@Test
	public void getMobileIPAnswersAnAddressOfANonLoopbackInterface() throws Exception {
		Set<String> addresses = new HashSet<String>();
		for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(network.getInetAddresses())) {
				if (!address.isLoopbackAddress()) {
					addresses.add(address.getHostAddress());
				}
			}
		}

		Launch.Page page = Launch.exec(Launch.start(Main.class), "MobileIPPlugin", "getMobileIP", "[]");

		JSONObject answer = new JSONObject(page.result.getMessage());
		assertEquals(1, answer.getInt("code"));
		assertTrue(answer.getString("ip") + " in " + addresses, addresses.contains(answer.getString("ip")));
	}
}
