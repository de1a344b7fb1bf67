/*
 * Stand-in for the net.tsz.afinal HTTP library (not served by any registry here). post() calls
 * onStart on the calling thread, sends the parameters form-encoded (UTF-8) on a background
 * thread and reports onSuccess(body) or onFailure on the main looper.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	private static final int TIMEOUT = 15000;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void post(final String url, final AjaxParams params, final AjaxCallBack callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					byte[] body = (params == null ? "" : params.getParamString()).getBytes("UTF-8");
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					final int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						final String msg = conn.getResponseMessage();
						main.post(new Runnable() {
							public void run() {
								callBack.onFailure(new IOException("HTTP " + code), code, msg);
							}
						});
						return;
					}
					final long total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream read = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) != -1;) {
						read.write(buf, 0, n);
					}
					in.close();
					final String result = read.toString("UTF-8");
					main.post(new Runnable() {
						public void run() {
							// In this stub onLoading fires once, after the whole body has been
							// read, with the decoded string's character count as current; the
							// afinal library instead reports byte progress repeatedly while the
							// download runs.
							callBack.onLoading(total, result.length());
							callBack.onSuccess(result);
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, 0, e.getMessage());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
