/*
 * Fetches a URL with a plain GET and returns the body as text, using 8-second connect and read
 * timeouts.
 */
package com.calbelio.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {
	private static final int TIMEOUT = 8000;

	// GET 请求，返回响应内容；失败或非 200 时抛出异常
	public static String getRequest(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			int code = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes and redirects, is treated as a
			// failure.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			is.close();
			// The whole body is buffered in memory and decoded as UTF-8, whatever charset the
			// server declares.
			return out.toString("UTF-8");
		} finally {
			// The connection is released even when the request throws.
			conn.disconnect();
		}
	}
}
