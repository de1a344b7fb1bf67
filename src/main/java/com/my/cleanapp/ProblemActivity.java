/*
 * Shows the problem layout and registers itself with ExitApplication. Tapping either of its two
 * back views calls finish() and closes the page.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

public class ProblemActivity extends Activity implements View.OnClickListener {

	private ImageView problemback;
	private TextView problemback2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.problem);
		initviews();
	}

	private void initviews() {
		ExitApplication.getInstance().AddActivity(this);
		
		problemback = (ImageView) findViewById(R.id.problemback);
		problemback.setOnClickListener(this);
		
		problemback2 = (TextView) findViewById(R.id.problemback2);
		problemback2.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Both ids take the same action. Any other view is ignored because there is no default
		// case.
		switch (v.getId()) {
		case R.id.problemback:
			this.finish();
			break;
		case R.id.problemback2:
			this.finish();
			break;
		}
	}

}
