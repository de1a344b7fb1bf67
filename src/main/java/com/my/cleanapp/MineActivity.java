/*
 * Shows the user's "mine" page: the stored phone number, coupon count, points and a level icon,
 * plus entry rows that open other screens, call the hotline or log out. onCreate binds views and
 * click handlers in initviews, creates the main-thread handler, then runs initData, which reads
 * the phone number from the "userPhoneNumber" preferences and queues LoadCouponNum on a
 * single-thread executor. That task posts two requests; their callbacks store the counts in
 * Couponcount and Jifencount and signal the handler, which alone updates the views. Logging out
 * clears the stored number and reruns initviews and initData, so the page returns to its
 * logged-out state.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbelio.app.util.CacheSave;
import com.my.util.CallDialog;
import com.my.util.ExitApplication;
import com.my.util.MyDialog;
import com.my.xinxidaixi.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MineActivity extends Activity {
	private LinearLayout jifennum1;// 积分
	private LinearLayout fuwurexianLin;// 服务热线
	private LinearLayout commonprobleLin;// 常见问题
	private LinearLayout adviseLin;// 建议
	private LinearLayout aboutLin;// 关于我们
	private LinearLayout versionLin;
	private LinearLayout unloginLin;// 注销
	/**
	 * A single worker thread, so repeated initData calls run their LoadCouponNum tasks one after
	 * another, never in parallel.
	 */
	private ExecutorService exec = Executors.newSingleThreadExecutor();
	private TextView coupon2;// 优惠券数量
	private TextView money2;// 积分
	private MyDialog myDialog;// 注销
	private CallDialog callDialog;// 拨打
	private TextView phonenum1;
	private TextView fuwurexianNum;// 客服电话
	private MyDialog myexitDialog;
	/**
	 * Read once from the layout text of fuwurexianNum in initviews, and used both in the call
	 * dialog message and in the tel: URI.
	 */
	private String num;// 客服电话
	private LinearLayout youhuijuannum;// 优惠券
	private LinearLayout tuig;// 推广
	private SharedPreferences share;// 获取本地手机号
	private String userNumber;// 获取本地手机号字符串
	private WebView aboutWebView1;
	private ImageView userLevel;
	private String couponNum;

	private LinearLayout loginLin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine);
		initviews();
		// Built after initviews but before initData, because initData starts the requests whose
		// callbacks send messages to this handler; it takes the looper of the thread running
		// onCreate, the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Both requests send 0x1005 on success, so this branch can run twice and always
				// redraws both counts; a count whose reply has not arrived yet still shows its
				// previous value, 0 at first.
				if (msg.what == 0x1005) {
					coupon2.setText(Couponcount + "");
					money2.setText(Jifencount + "");
					System.out.println(Jifencount + "aaaaaaaaaaaaaaaaaaaaaaa");
					// Ranges are inclusive at the top, for example 1500 points gives hy3 (1000 <
					// 1500 <= 2000), exactly 100 gives hy1, and anything above 10000 falls to hy7;
					// negative points hide the icon.
					if (Jifencount < 0) {
						userLevel.setVisibility(View.INVISIBLE);
					} else if (Jifencount >= 0 && Jifencount <= 100) {
						userLevel.setImageDrawable(getResources().getDrawable(
								R.drawable.hy1));
						userLevel.setVisibility(View.VISIBLE);
					} else if (100 < Jifencount && Jifencount <= 1000) {
						userLevel.setImageDrawable(getResources().getDrawable(
								R.drawable.hy2));
						userLevel.setVisibility(View.VISIBLE);
					} else if (1000 < Jifencount && Jifencount <= 2000) {
						userLevel.setImageDrawable(getResources().getDrawable(
								R.drawable.hy3));
						userLevel.setVisibility(View.VISIBLE);
					} else if (2000 < Jifencount && Jifencount <= 3000) {
						userLevel.setImageDrawable(getResources().getDrawable(
								R.drawable.hy4));
						userLevel.setVisibility(View.VISIBLE);
					} else if (3000 < Jifencount && Jifencount <= 4000) {
						userLevel.setImageDrawable(getResources().getDrawable(
								R.drawable.hy5));
						userLevel.setVisibility(View.VISIBLE);
					} else if (4000 < Jifencount && Jifencount <= 10000) {
						userLevel.setImageDrawable(getResources().getDrawable(
								R.drawable.hy6));
						userLevel.setVisibility(View.VISIBLE);
					} else {
						userLevel.setImageDrawable(getResources().getDrawable(
								R.drawable.hy7));
						userLevel.setVisibility(View.VISIBLE);
					}
				}
				// Sent by either request's failure callback, so a single broken connection can
				// show this toast twice.
				if (msg.what == 0x1006) {
					Toast.makeText(MineActivity.this, "加载数据失败 请检查网络连接",
							Toast.LENGTH_LONG).show();
				}
			}
		};
		initData();

	}

	public void initData() {
		phonenum1 = (TextView) findViewById(R.id.userphoneM);
		userLevel = (ImageView) findViewById(R.id.userLevel);
		loginLin = (LinearLayout) findViewById(R.id.loginLin);

		// The key "phoneNumber" holds the logged-in number; an empty string (the default when
		// absent) means nobody is logged in, and every click handler below tests it the same way.
		share = getSharedPreferences("userPhoneNumber", Context.MODE_PRIVATE);
		userNumber = share.getString("phoneNumber", "");

		if (userNumber.equals("")) {
			phonenum1.setText("点击登录");
			loginLin.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(MineActivity.this,
							RegistActivity.class);
					startActivity(intent);
				}
			});
		} else {
			phonenum1.setText(userNumber);
		}

		// The task reads userNumber when it runs, so it sees the value set just above.
		exec.execute(new LoadCouponNum());
	}

	public void initviews() {
		// Registers this activity so ExitApplication.exit(), called from the exit dialog, can
		// close it together with the others.
		ExitApplication.getInstance().AddActivity(this);
		myexitDialog = new MyDialog(MineActivity.this, R.style.my_dialog_style);
		myexitDialog.setMessage("是否要退出？");
		myexitDialog.setPositiveButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ExitApplication.getInstance().exit();
			}
		});
		coupon2 = (TextView) findViewById(R.id.coupon2);
		money2 = (TextView) findViewById(R.id.money2);
		fuwurexianNum = (TextView) findViewById(R.id.fuwurexianNum);
		num = fuwurexianNum.getText().toString().trim();
		fuwurexianLin = (LinearLayout) findViewById(R.id.fuwurexianLin);
		fuwurexianLin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A new dialog is created on every click; the positive listener is attached after
				// open() and only runs when the user presses it.
				callDialog = new CallDialog(MineActivity.this,
						R.style.my_dialog_style);
				callDialog.setMessage("拨打服务热线:" + num);
				callDialog.open();
				callDialog.setPositiveButtonListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// ACTION_CALL dials at once without the dialer screen, which Android
						// allows only with the CALL_PHONE permission.
						Intent callIntent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:" + num));
						System.out.println("服务热线：" + num);
						startActivity(callIntent);
						callDialog.dismiss();
					}
				});
			}
		});
		commonprobleLin = (LinearLayout) findViewById(R.id.commonprobleLin);
		commonprobleLin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MineActivity.this,
						ProblemActivity.class);
				startActivity(intent);
			}
		});
		adviseLin = (LinearLayout) findViewById(R.id.adviseLin);
		adviseLin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent3 = new Intent(MineActivity.this,
						AdviceActivity.class);
				startActivity(intent3);
			}
		});
		aboutLin = (LinearLayout) findViewById(R.id.aboutLin);
		aboutLin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MineActivity.this,AboutActivity.class);
				startActivity(intent);
				
			}
		});
		unloginLin = (LinearLayout) findViewById(R.id.unloginLin);
		unloginLin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Re-read on every click rather than trusting the field, since the user may have
				// logged in through RegistActivity after initData ran.
				userNumber = share.getString("phoneNumber", "");
				if (userNumber.equals("")) {
					Toast.makeText(MineActivity.this, "未登录", Toast.LENGTH_LONG)
							.show();
				} else {
					myDialog = new MyDialog(MineActivity.this,
							R.style.my_dialog_style);
					myDialog.setMessage("确定要注销用户吗？");
					myDialog.open();
					myDialog.setPositiveButtonListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							coupon2.setText("0");
							money2.setText("0");
							// This local share shadows the field but points at the same
							// preferences file.
							SharedPreferences share = getSharedPreferences(
									"userPhoneNumber", Context.MODE_PRIVATE);
							Editor editor = share.edit();
							editor.remove("phoneNumber");
							// commit() writes synchronously, so the key is gone before initData
							// below reads it again and switches the page to "点击登录".
							editor.commit();
							CacheSave.dropCache();
							System.out.println("用户已注销");
							myDialog.dismiss();
							Toast.makeText(MineActivity.this, "注销成功",
									Toast.LENGTH_LONG).show();
							initviews();
							// After logout initData queues LoadCouponNum again, but with an empty
							// number that task sends no request and the counts keep the "0" set
							// above.
							initData();
						}
					});
				}
			}
		});

		youhuijuannum = (LinearLayout) findViewById(R.id.youhuijuannum);
		youhuijuannum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userNumber = share.getString("phoneNumber", "");
				if (userNumber.equals("")) {
					Intent intent = new Intent(MineActivity.this,
							RegistActivity.class);
					startActivity(intent);
				} else {

					Intent intent = new Intent(MineActivity.this,
							CouponActivity.class);
					// The logged-in number goes to CouponActivity under the extra "phoneNum"; the
					// points and promotion rows follow the same logged-out check.
					intent.putExtra("phoneNum", userNumber);
					startActivity(intent);
				}
			}
		});
		jifennum1 = (LinearLayout) findViewById(R.id.jifennum1);
		jifennum1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userNumber = share.getString("phoneNumber", "");
				if (userNumber.equals("")) {
					Intent intent = new Intent(MineActivity.this,
							RegistActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MineActivity.this,
							jifenActivity.class);
					intent.putExtra("phoneNum", userNumber);
					startActivity(intent);
				}

			}
		});
		tuig = (LinearLayout) findViewById(R.id.tuig);
		tuig.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				userNumber = share.getString("phoneNumber", "");
				if (userNumber.equals("")) {
					Intent intent = new Intent(MineActivity.this,
							RegistActivity.class);
					startActivity(intent);
				} else {
					Intent intent3 = new Intent(MineActivity.this,
							tuigActivity.class);
					// Unlike the coupon and points rows, no phone number is passed here.
					startActivity(intent3);
				}
			}
		});

	}

	/**
	 * Written by the request callbacks and read by the handler when it draws the page; both start
	 * at 0.
	 */
	private int Couponcount = 0;
	private int Jifencount = 0;
	private Handler handler;

	/**
	 * 获取券数量
	 * 
	 * @param context
	 * @param userPhone
	 */
	public void getUserCouponCount(Context context, String userPhone) {
		AjaxParams params = new AjaxParams();
		params.put("phonenum", userPhone);

		FinalHttp fh = new FinalHttp();
		fh.post("http://server.example/CleanServer/UserCoupon/Numcoupon", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendEmptyMessage(0x1006);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Couponcount = Integer.parseInt(t.toString());
				handler.sendEmptyMessage(0x1005);
			}
		});
	}

	/**
	 * Same request pattern as getUserCouponCount, but the parsed reply lands in Jifencount, which
	 * also decides the level icon.
	 */
	public void getUserJiFenCount(Context context, String userPhone) {
		AjaxParams params = new AjaxParams();
		params.put("phonenum", userPhone);
		FinalHttp fh = new FinalHttp();
		fh.post("http://server.example/CleanServer/User/Numjifen", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				handler.sendEmptyMessage(0x1006);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				Jifencount = Integer.parseInt(t.toString());
				handler.sendEmptyMessage(0x1005);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity is not finished; leaving goes only
		// through the exit dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myexitDialog.open();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class LoadCouponNum implements Runnable {

		@Override
		public void run() {
			// 未登录时 initData() 已在主线程显示“点击登录”，后台线程不碰界面
			if (!userNumber.equals("")) {
				// Both requests are started back to back without waiting for each other, so their
				// replies can arrive in either order.
				getUserCouponCount(MineActivity.this, userNumber);
				getUserJiFenCount(MineActivity.this, userNumber);
			}
		}

	}
}
