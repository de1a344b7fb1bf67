/*
 * Shows the static rules page for the bag-washing service. It is registered with ExitApplication
 * like the other screens, and tapping the back text simply finishes it.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

/**
 * 袋洗规则介绍
 */
public class DaixiIntro extends Activity {
	private TextView introback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daixiintro);
		ExitApplication.getInstance().AddActivity(this);
		introback = (TextView) findViewById(R.id.introback);
		introback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
