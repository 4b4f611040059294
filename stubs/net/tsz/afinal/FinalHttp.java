/*
 * Stand-in for afinal's net.tsz.afinal.FinalHttp (afinal is served by no registry):
 * download() really fetches the URL over HTTP on a background thread into the target
 * file, and reports progress, success or failure to the callback on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {

	/**
	 * Returns nothing in this stub, unlike afinal, whose download returns an HttpHandler that can
	 * stop the transfer.
	 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				int errorNo = 0;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try {
						errorNo = connection.getResponseCode();
						if (errorNo >= 300) {
							throw new IOException(url + " answered " + errorNo);
						}
						final long count = connection.getContentLength();
						InputStream in = connection.getInputStream();
						OutputStream out = new FileOutputStream(target);
						try {
							byte[] buffer = new byte[8192];
							long current = 0;
							for (int n; (n = in.read(buffer)) != -1;) {
								out.write(buffer, 0, n);
								current += n;
								final long loaded = current;
								main.post(new Runnable() {
									public void run() {
										callBack.onLoading(count, loaded);
									}
								});
							}
						} finally {
							out.close();
							in.close();
						}
					} finally {
						connection.disconnect();
					}
					main.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new File(target));
						}
					});
				} catch (final IOException e) {
					final int code = errorNo;
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, code, e.getMessage());
						}
					});
				}
			}
		}).start();
	}
}
