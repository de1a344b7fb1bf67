/*
 * Takes the user's phone number, checks that it is filled in and well formed, and hands it to
 * LoadDataUtil.postUser. Everything after a valid entry happens in postUser.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbelio.app.util.LoadDataUtil;
import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

/**
 * 登录：输入手机号，提交后保存号码并回到首页
 */
public class RegistActivity extends Activity implements View.OnClickListener {
	private EditText login_input_phone_et;
	private Button login_commit_btn;
	private TextView regitback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ExitApplication.getInstance().AddActivity(this);
		login_input_phone_et = (EditText) findViewById(R.id.login_input_phone_et);
		login_commit_btn = (Button) findViewById(R.id.login_commit_btn);
		login_commit_btn.setOnClickListener(this);
		regitback = (TextView) findViewById(R.id.regitback);
		regitback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regitback:
			finish();
			break;
		case R.id.login_commit_btn:
			String phone = login_input_phone_et.getText().toString().trim();
			// Whitespace is trimmed first, so an entry of only spaces counts as empty.
			if ("".equals(phone)) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (!phone.matches("1\\d{10}")) {
				// 手机号为1开头的11位数字
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				// Example: "13800001234" passes the check. "23800001234" or a 10-digit number is
				// rejected before this call.
				LoadDataUtil.postUser(this, phone);
			}
			break;
		default:
			break;
		}
	}
}
