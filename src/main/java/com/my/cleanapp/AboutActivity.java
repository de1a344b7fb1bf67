/*
 * Shows an introduction page from a remote server in a WebView with JavaScript enabled. The
 * activity registers with the ExitApplication singleton, and both back controls simply finish it.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.xinxidaixi.R;
import com.my.util.ExitApplication;

public class AboutActivity extends Activity implements View.OnClickListener {
	private ImageView aboutback;
	private TextView aboutback2;
	private WebView aboutWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		initviews();
	}

	private void initviews() {
		ExitApplication.getInstance().AddActivity(AboutActivity.this);
		aboutback = (ImageView) findViewById(R.id.aboutback);
		aboutback.setOnClickListener(this);
		aboutback2 = (TextView) findViewById(R.id.aboutback2);
		aboutback2.setOnClickListener(this);
		aboutWebView = (WebView) findViewById(R.id.aboutWebView);
		/* 设置支持JS */
		aboutWebView.getSettings().setJavaScriptEnabled(true);
		// Without a WebChromeClient the WebView does not show JavaScript dialogs such as alert.
		aboutWebView.setWebChromeClient(new WebChromeClient());
		/* 加载介绍页面 */
		aboutWebView
				.loadUrl("http://cleanserver.example/CleanServer/shop/introduction.html");
	}

	@Override
	public void onClick(View v) {
		// The image and the text back control do the same thing, closing this screen.
		switch (v.getId()) {
		case R.id.aboutback:
			finish();
			break;
		case R.id.aboutback2:
			finish();
			break;
		default:
			break;
		}
	}

}
