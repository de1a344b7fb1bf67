/*
 * Shows the points shop for the phone number passed in the "phoneNum" extra, loading it into a
 * WebView when the activity is created. Both back controls only finish the activity.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.constants.MyConstants;
import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

/**
 * 积分商城：按手机号打开积分页面
 */
public class jifenActivity extends Activity implements View.OnClickListener {
	private ImageView jifengback1;
	private TextView jifengback2;
	private WebView jifenWebView;
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifen);
		initviews();
	}

	private void initviews() {
		// Registered so that ExitApplication.exit can finish this screen together with the rest.
		ExitApplication.getInstance().AddActivity(this);
		jifengback1 = (ImageView) findViewById(R.id.jifengback1);
		jifengback1.setOnClickListener(this);
		jifengback2 = (TextView) findViewById(R.id.jifengback2);
		jifengback2.setOnClickListener(this);
		jifenWebView = (WebView) findViewById(R.id.jifenWebView2);
		// The page address is the constant prefix with this number appended directly, so the
		// caller must put the extra.
		phoneNum = getIntent().getStringExtra("phoneNum");
		/* 加载积分页面 */
		jifenWebView.loadUrl(MyConstants.get_jifenShop_num + phoneNum);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jifengback1:
			finish();
			break;
		case R.id.jifengback2:
			finish();
			break;
		default:
			break;
		}
	}

}
