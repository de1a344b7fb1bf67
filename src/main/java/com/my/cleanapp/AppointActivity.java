/*
 * Collects the pickup details for an order whose prices, clothes and coupon come from the previous
 * screen through the Intent. Two background tasks on one worker thread fetch the school list and
 * the saved address. They hand their results to a main-thread Handler, which stores the schools
 * and fills the form. Choosing a school needs that list to have arrived. The date is chosen first
 * and then the time, both into one Calendar. placeOrder checks the fields, builds an Order with
 * state 未付款 and passes it to LoadDataUtil.postOrder.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.calbelio.app.util.LoadDataUtil;
import com.my.model.Order;
import com.my.model.School;
import com.my.model.User;
import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 预约取件：填写联系人、学校、地址和取件时间后下单
 */
public class AppointActivity extends Activity implements OnClickListener {
	/**
	 * Message codes that tell the Handler which background result it received.
	 */
	private static final int MSG_SCHOOLS = 0x2000;
	private static final int MSG_ADDRESS = 0x2001;
	/**
	 * One worker thread, so LoadSchools and LoadAddress run one after the other in the order they
	 * are submitted.
	 */
	private ExecutorService exec = Executors.newSingleThreadExecutor();
	private Handler handler;
	// 订单页传来的数据
	private float allprices;
	private float allpriceBef;
	private String flag;
	private String memo;
	private String clothesinbag;
	private String Coupon_id;
	private String userNumber;
	// 学校列表（主线程里赋值）
	List<School> schools;
	// 选好的取件日期
	private Calendar takeTime = Calendar.getInstance();

	private TextView appointback;
	private TextView paymoney;
	private EditText username;
	private RadioButton sex_button0;
	private RadioButton sex_button1;
	private EditText phone;
	private TextView schoolname;
	private EditText address;
	private TextView choosetimes;
	private TextView placeorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint);
		ExitApplication.getInstance().AddActivity(this);
		// Missing extras give 0 for the prices and null for the strings, and these go into the
		// order unchanged.
		allprices = getIntent().getFloatExtra("allprices", 0);
		allpriceBef = getIntent().getFloatExtra("allpriceBef", 0);
		flag = getIntent().getStringExtra("flag");
		memo = getIntent().getStringExtra("memo");
		clothesinbag = getIntent().getStringExtra("clothesinbag");
		Coupon_id = getIntent().getStringExtra("Coupon_id");
		SharedPreferences share = getSharedPreferences("userPhoneNumber", Context.MODE_PRIVATE);
		// The phone number saved at login, or "" if none was saved. It prefills the phone field
		// and is the key for the address lookup.
		userNumber = share.getString("phoneNumber", "");
		initViews();

		// Created on the main thread, so handleMessage runs on the UI thread and may touch views.
		// It must be assigned before the tasks below are queued, because they use it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == MSG_SCHOOLS) {
					// The cast is unchecked. A null list is stored as is, and chooseSchool treats
					// null as a failed load.
					schools = (List<School>) msg.obj;
				}
				// 有常用地址就填上
				if (msg.what == MSG_ADDRESS) {
					// Saved values overwrite whatever is in the fields. A sex other than 男 or 女
					// leaves both buttons as they were.
					User user = (User) msg.obj;
					username.setText(user.getU_name());
					if ("女".equals(user.getU_sex())) {
						sex_button1.setChecked(true);
					} else if ("男".equals(user.getU_sex())) {
						sex_button0.setChecked(true);
					}
					schoolname.setText(user.getU_school_name());
					address.setText(user.getU_address());
				}
			}
		};
		// The school list is requested first and the saved address after it, on the same worker
		// thread.
		exec.execute(new LoadSchools());
		exec.execute(new LoadAddress());
	}

	private void initViews() {
		appointback = (TextView) findViewById(R.id.appointback);
		appointback.setOnClickListener(this);
		paymoney = (TextView) findViewById(R.id.paymoney);
		// 用了优惠券时把原价也写上
		if (allpriceBef != allprices) {
			// Example: allprices 40 and allpriceBef 50 give "¥40（原价¥50）".
			paymoney.setText("¥" + money(allprices) + "（原价¥" + money(allpriceBef) + "）");
		} else {
			paymoney.setText("¥" + money(allprices));
		}
		username = (EditText) findViewById(R.id.username);
		sex_button0 = (RadioButton) findViewById(R.id.sex_button0);
		sex_button1 = (RadioButton) findViewById(R.id.sex_button1);
		phone = (EditText) findViewById(R.id.phone);
		phone.setText(userNumber);
		schoolname = (TextView) findViewById(R.id.schoolname);
		schoolname.setOnClickListener(this);
		address = (EditText) findViewById(R.id.address);
		choosetimes = (TextView) findViewById(R.id.choosetimes);
		choosetimes.setOnClickListener(this);
		placeorder = (TextView) findViewById(R.id.placeorder);
		placeorder.setOnClickListener(this);
	}

	// 整数金额不带小数点
	private static String money(float price) {
		// Example: 40.0 gives "40" and 12.5 gives "12.5". Values too large for an int do not
		// compare equal here and are printed as a float.
		if (price == (int) price) {
			return String.valueOf((int) price);
		}
		return String.valueOf(price);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appointback:
			finish();
			break;
		case R.id.schoolname:
			chooseSchool();
			break;
		case R.id.choosetimes:
			chooseDate();
			break;
		case R.id.placeorder:
			placeOrder();
			break;
		}
	}

	// 选择学校
	private void chooseSchool() {
		// The load is retried in the background, but the dialog does not open by itself; the user
		// must tap again once it arrives.
		if (schools == null || schools.isEmpty()) {
			Toast.makeText(this, "学校列表加载失败 请检查网络连接", Toast.LENGTH_LONG).show();
			exec.execute(new LoadSchools());
			return;
		}
		final String[] names = new String[schools.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = schools.get(i).getS_name();
		}
		new AlertDialog.Builder(this).setTitle("选择学校")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the school's name is kept, as the text of the field, and placeOrder
						// reads it from there.
						schoolname.setText(names[which]);
					}
				}).show();
	}

	// 先选日期，再选时间
	private void chooseDate() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// The month is 0-based, as the picker gives it. The hour and minute stay from
				// before until chooseTime sets them.
				takeTime.set(year, month, day);
				chooseTime();
			}
		}, takeTime.get(Calendar.YEAR), takeTime.get(Calendar.MONTH),
				takeTime.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void chooseTime() {
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hour, int minute) {
				takeTime.set(Calendar.HOUR_OF_DAY, hour);
				takeTime.set(Calendar.MINUTE, minute);
				// The field only changes once a time is set. Cancelling the time dialog leaves the
				// old text while takeTime already holds the new date.
				choosetimes.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
						.format(takeTime.getTime()));
			}
		}, takeTime.get(Calendar.HOUR_OF_DAY), takeTime.get(Calendar.MINUTE), true).show();
	}

	// 下单：有空项就提示，不提交
	private void placeOrder() {
		String name = username.getText().toString().trim();
		// 男 comes from the first button and 女 from the second. Neither checked gives "", which is
		// reported as missing.
		String sex = sex_button0.isChecked() ? "男" : sex_button1.isChecked() ? "女" : "";
		String phoneNum = phone.getText().toString().trim();
		String school = schoolname.getText().toString().trim();
		String addr = address.getText().toString().trim();
		String time = choosetimes.getText().toString().trim();
		// Fields are checked top to bottom, and only the first empty one is reported.
		String empty = null;
		if (name.length() == 0) {
			empty = "姓名";
		} else if (sex.length() == 0) {
			empty = "性别";
		} else if (phoneNum.length() == 0) {
			empty = "手机号";
		} else if (school.length() == 0) {
			empty = "学校";
		} else if (addr.length() == 0) {
			empty = "地址";
		} else if (time.length() == 0) {
			empty = "取件时间";
		}
		if (empty != null) {
			Toast.makeText(this, "请填写" + empty, Toast.LENGTH_LONG).show();
			return;
		}
		// One Date serves both the order id and the order time so they match. Example: 2:03:04.567
		// pm on some day with phone 13800001234 gives the id as that day's yyyyMMdd, then
		// 140304567, then 1234. A phone shorter than four digits is used whole.
		Date now = new Date();
		Order order = new Order();
		// 订单号：下单时间加手机号后四位
		order.setPk_orderID(new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(now)
				+ phoneNum.substring(Math.max(0, phoneNum.length() - 4)));
		order.setO_order_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now));
		order.setU_phone_num(phoneNum);
		order.setO_name(name);
		order.setO_sex(sex);
		order.setO_school_name(school);
		order.setU_address(addr);
		order.setO_take_time(time);
		order.setO_type_g1(flag);
		order.setO_clothes(clothesinbag);
		order.setO_memo(memo);
		// The total is stored as text in the same form as on screen, for example "40" rather than
		// "40.0".
		order.setO_total(money(allprices));
		// The coupon id also goes into memo1. The in-service order list reads that field when
		// returning a coupon on cancel.
		order.setO_memo1(Coupon_id);
		order.setO_state("未付款");
		LoadDataUtil.postOrder(this, order, Coupon_id);
	}

	// 后台读取学校列表
	class LoadSchools implements Runnable {
		@Override
		public void run() {
			// The result may be null or empty. Either way the Handler stores it and chooseSchool
			// retries.
			List<School> list = LoadDataUtil.getAllSchools();
			handler.sendMessage(handler.obtainMessage(MSG_SCHOOLS, list));
		}
	}

	// 后台读取常用地址
	class LoadAddress implements Runnable {
		@Override
		public void run() {
			// The reply is compared with the text true inside double quotes. Any other reply skips
			// the address fetch.
			if ("\"true\"".equals(LoadDataUtil.is_Having_Address(userNumber))) {
				User user = LoadDataUtil.getCommonAddressbynum(userNumber);
				if (user != null) {
					// Without a saved address no message is sent and the form stays as the user
					// left it.
					handler.sendMessage(handler.obtainMessage(MSG_ADDRESS, user));
				}
			}
		}
	}
}
