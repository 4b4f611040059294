/*
 * Checks the IP plugin first against the machine's real interfaces, then against mocked interface
 * lists. The networks helper builds the mocked lists, and a static mock of NetworkInterface makes
 * the plugin see them for the length of the try block.
 */
package com.drasavo.plugin.mobileIP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.drasavo.app.Launch;
import com.drasavo.app.Main;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileIPPluginTest {

	@Test
	public void getMobileIPAnswersAnAddressOfANonLoopbackInterface() throws Exception {
		// Every non-loopback address on this machine; the plugin's answer must be one of them.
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
		// The message lists the answer and the candidates, so a failure shows both.
		assertTrue(answer.getString("ip") + " in " + addresses, addresses.contains(answer.getString("ip")));
	}

	/** The phone's interfaces, each given by the addresses it holds. */
	private static Enumeration<NetworkInterface> networks(String[]... interfaces) throws Exception {
		List<NetworkInterface> networks = new ArrayList<NetworkInterface>();
		for (String[] addresses : interfaces) {
			List<InetAddress> inetAddresses = new ArrayList<InetAddress>();
			for (String address : addresses) {
				// Literal addresses are parsed without a name lookup.
				inetAddresses.add(InetAddress.getByName(address));
			}
			NetworkInterface network = mock(NetworkInterface.class);
			// Collections.enumeration can be walked once, so each list serves a single getMobileIP
			// call; the mock's other methods answer Mockito defaults such as false and null.
			when(network.getInetAddresses()).thenReturn(Collections.enumeration(inetAddresses));
			networks.add(network);
		}
		return Collections.enumeration(networks);
	}

	@Test
	public void getMobileIPAnswersTheIPv4AddressPastIPv6OnesAndCodeZeroWithoutOne() throws Exception {
		Main activity = Launch.start(Main.class);
		// The first interface holds only loopback addresses; the second lists two IPv6 addresses
		// before the IPv4 one, which must be the answer.
		Enumeration<NetworkInterface> dualStack = networks(new String[] {"::1", "127.0.0.1"},
				new String[] {"fe80::1", "2001:db8::5", "10.20.30.40"});
		// Apart from loopback there is no IPv4 address, so the reply must be code 0.
		Enumeration<NetworkInterface> ipv6Only = networks(new String[] {"127.0.0.1"}, new String[] {"fe80::1", "2001:db8::5"});
		// The static mock applies on this thread until closed, and exec runs the plugin on the
		// same thread.
		MockedStatic<NetworkInterface> phone = mockStatic(NetworkInterface.class);
		try {
			phone.when(NetworkInterface::getNetworkInterfaces).thenReturn(dualStack);
			JSONObject answer = new JSONObject(Launch.exec(activity, "MobileIPPlugin", "getMobileIP", "[]").result.getMessage());
			assertEquals("10.20.30.40", answer.getString("ip"));

			phone.when(NetworkInterface::getNetworkInterfaces).thenReturn(ipv6Only);
			Launch.Page page = Launch.exec(activity, "MobileIPPlugin", "getMobileIP", "[]");
			assertTrue(page.executed);
			assertEquals("{\"msg\":\"获取手机IP地址失败\",\"code\":0}", page.result.getMessage());
		} finally {
			// Closing restores the real getNetworkInterfaces for later tests.
			phone.close();
		}
	}
}
