/*
 * Downloads one image over HTTP GET on AsyncTask's background thread and hands the decoded Bitmap
 * to a LoadImageCallback. beforeImageLoaded runs on the UI thread before the download, and
 * onImageLoaded runs there afterwards with the Bitmap or null.
 */
package com.calbelio.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadImageAsyncTask extends AsyncTask<String, Void, Bitmap> {
	private LoadImageCallback loadImageCallback;

	public LoadImageAsyncTask(LoadImageCallback loadImageCallback) {
		super();
		this.loadImageCallback = loadImageCallback;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Stays null for a non-200 status, an undecodable body, or any exception, including a call
		// with no URL argument.
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			// 这里的参数params就是在主线程中调用execute时
			// 传递来的参数，只使用第一个图片地址params[0]
			String iconpath = params[0];

			URL url = new URL(iconpath);
			// 链接对象
			conn = (HttpURLConnection) url.openConnection();
			// 设置请求方式
			conn.setRequestMethod("GET");
			// 设置可读
			conn.setDoInput(true);
			// 设置时间
			conn.setConnectTimeout(8000);
			// 尝试连接
			conn.connect();

			int state = conn.getResponseCode();
			Log.v("NET_State", state + "");
			// Only HTTP 200 is decoded; e.g. a 404 leaves bitmap null.
			if (state == HttpURLConnection.HTTP_OK) {

				// 获取连接的流
				InputStream is = conn.getInputStream();
				// 把流转化成图片
				bitmap = BitmapFactory.decodeStream(is);
				Log.v("bitmap", "加载中。。。。");
				is.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			// 断开连接，也关掉它的流
			if (conn != null) {
				conn.disconnect();
			}
		}

		// 这是加载完成后，将图片返回给他的调用函数，将结果bitmap传递出去
		return bitmap;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		loadImageCallback.beforeImageLoaded();
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// The callback must handle a null result, because every failure path ends here as null.
		loadImageCallback.onImageLoaded(result);
		super.onPostExecute(result);
	}

	public interface LoadImageCallback {
		public void onImageLoaded(Bitmap bitmap);
		public void beforeImageLoaded();
	}
}
