/*
 * Serves a fixed block of bytes from a local HTTP server and runs the download plugin against it.
 * download starts each request from a new Main and pumps the main looper until the page gets its
 * result, so the background transfer can report back. Tests check the saved file, the progress
 * dialog's end state, and the failure reply, toast and dialog for an unknown path and a refused
 * connection.
 */
package com.drasavo.plugin.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;

import com.drasavo.app.Launch;
import com.drasavo.app.Main;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownLoaderPluginTest {

	/**
	 * Filled from a seeded Random in setup, so the bytes are the same on every run.
	 */
	private final byte[] apk = new byte[200000];
	private HttpServer server;
	private String host;

	@Before
	public void serveTheApk() throws IOException {
		new Random(7).nextBytes(apk);
		// Port 0 lets the system pick a free loopback port, which host records below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/app.apk", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Declares the exact length so the response is sent with a fixed size rather than
				// chunked.
				exchange.sendResponseHeaders(200, apk.length);
				OutputStream body = exchange.getResponseBody();
				body.write(apk);
				body.close();
			}
		});
		server.start();
		host = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServing() {
		server.stop(0);
	}

	/** Starts a download from the page, then runs the main thread until the page has its answer. */
	private static Launch.Page download(String url, String path) throws Exception {
		Launch.Page page = Launch.exec(Launch.start(Main.class), "DownLoaderPlugin", "download", "[\"" + url + "\",\"" + path + "\"]");
		// Gives up after ten seconds; a result still null then makes the caller's getMessage throw
		// and the test fail.
		long end = System.currentTimeMillis() + 10000;
		while (page.result == null && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			// Runs whatever has been posted to the main looper, so anything the plugin hands back
			// to the main thread can run.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return page;
	}

	@Test
	public void downloadSavesTheServedBytesUnderExternalStorageAndAnswersSuccess() throws Exception {
		Launch.Page page = download(host + "/app.apk", "/drasavo/app.apk");

		assertEquals("{\"code\":1,\"msg\":\"下载成功\"}", page.result.getMessage());
		// The given path is taken under external storage, so /drasavo/app.apk lands at
		// drasavo/app.apk there.
		assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "drasavo/app.apk").toPath()));
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// The dialog reached 100 and was dismissed once the download ended.
		assertEquals(100, dialog.getProgress());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aMissingFileOrAClosedPortAnswersFailure() throws Exception {
		// Binding and then closing leaves a port nothing listens on, so connecting to it is
		// refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		closed.close();
		// One URL gets a 404 from the server, which serves only /app.apk; the other cannot connect
		// at all.
		for (String url : new String[] {host + "/missing.apk", "http://127.0.0.1:" + closed.getLocalPort() + "/app.apk"}) {
			Launch.Page page = download(url, "/drasavo/app.apk");

			assertEquals(url, "{\"code\":0,\"msg\":\"下载失败\"}", page.result.getMessage());
			assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
			// The dialog must be dismissed on failure too.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}
}
