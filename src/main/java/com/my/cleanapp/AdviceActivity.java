/*
 * Collects feedback text and sends it with the stored phone number through
 * LoadDataUtil.postAdvice. The phone number is read from the "userPhoneNumber" preferences once
 * when the views are set up. On submit, an empty number blocks sending with a toast. After that
 * check, empty text gets its own toast.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbelio.app.util.LoadDataUtil;
import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

public class AdviceActivity extends Activity implements View.OnClickListener {
	private ImageView adviceback;
	private TextView problemback2;
	private TextView submit;
	private EditText advice;
	private String alladvice;
	private String userNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice);
		initviews();
	}

	private void initviews() {
		ExitApplication.getInstance().AddActivity(AdviceActivity.this);
		adviceback = (ImageView) findViewById(R.id.adviceback);
		adviceback.setOnClickListener(this);
		problemback2 = (TextView) findViewById(R.id.adviceback2);
		problemback2.setOnClickListener(this);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		advice = (EditText) findViewById(R.id.advice);
		// Read only here, so a number saved while this screen stays open is not seen until it is
		// recreated; the empty default stands for not logged in.
		SharedPreferences prefs = getSharedPreferences("userPhoneNumber",
				Context.MODE_PRIVATE);
		userNumber = prefs.getString("phoneNumber", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adviceback:
			finish();
			break;
		case R.id.adviceback2:
			finish();
			break;
		case R.id.submit:
			// Trimming makes whitespace-only input, such as "   ", count as empty, which triggers
			// the fill-in toast.
			alladvice = advice.getText().toString().trim();
			// The login check comes first, so a logged-out user sees only that toast even when the
			// text is also empty.
			if (userNumber.equals("")) {
				Toast.makeText(this, "未登录", Toast.LENGTH_LONG).show();
			} else {
				if (!"".equals(alladvice)) {
					LoadDataUtil.postAdvice(this, alladvice, userNumber);
				} else {
					Toast.makeText(this, "请填写意见", Toast.LENGTH_LONG).show();
				}
			}
			break;
		default:
			break;
		}
	}

}
