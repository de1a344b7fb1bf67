/*
 * Shows the static promotion layout and registers the screen with ExitApplication; both back
 * controls, the image and the text, just finish it.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

/**
 * 推广页面
 */
public class tuigActivity extends Activity implements View.OnClickListener {
	private ImageView tuigback;
	private TextView tuigback2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuig);
		initviews();
	}

	private void initviews() {
		// Registration lets ExitApplication.exit close this screen along with the others.
		ExitApplication.getInstance().AddActivity(this);
		tuigback = (ImageView) findViewById(R.id.tuigback);
		tuigback.setOnClickListener(this);
		tuigback2 = (TextView) findViewById(R.id.tuigback2);
		tuigback2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tuigback:
			finish();
			break;
		case R.id.tuigback2:
			finish();
			break;
		default:
			break;
		}
	}

}
