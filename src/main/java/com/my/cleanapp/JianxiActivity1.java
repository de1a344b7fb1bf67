/*
 * Runs an ordering screen for three kinds of garments priced per piece at 8, 18 and 28 yuan. Plus
 * and minus buttons change a count for each kind, and every change rewrites the row price, the
 * order total and, when a coupon is applied, the price after the coupon. The counts, the row
 * prices, the total num and the coupon state (coupon_memo, flcoupontype, aftercount) are shared
 * fields. The three row listeners, onActivityResult and the order listener all read and write
 * them. A coupon is picked in CouponActivity, which opens only once num reaches 50, and is applied
 * in onActivityResult; lowering or emptying a count below 50 drops it again. The order button
 * checks login and counts, then passes totals, a per-kind summary, the memo and the coupon id to
 * AppointActivity.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbelio.app.util.MyDialog;
import com.my.util.CustomDialog;
import com.my.util.CustomDialog2;
import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

import java.util.List;

// 件洗界面
public class JianxiActivity1 extends Activity implements
		android.view.View.OnClickListener {

	/**
	 * Row one's views in order: the detail link, the minus button, the count field, the plus
	 * button and the row price. Rows two and three below follow the same order.
	 */
	private TextView xiangqing1;
	private TextView xiesubbt1;
	private TextView xieedt1;
	private TextView xieaddbt1;
	private TextView alljianxiprices1;

	private TextView xiangqing2;
	private TextView xiesubbt2;
	private TextView xieedt2;
	private TextView xieaddbt2;
	private TextView alljianxiprices2;

	private TextView xiangqing3;
	private TextView xiesubbt3;
	private TextView xieedt3;
	private TextView xieaddbt3;
	private TextView alljianxiprices3;

	int num = 0;// 全部件洗总费用
	/**
	 * num1, num2 and num3 are the piece counts per kind; num11, num21 and num31 are their row
	 * prices (count times 8, 18 or 28). They change only through the row buttons and stay at or
	 * above 0.
	 */
	int num1 = 0;
	int num11 = 0;

	int num2 = 0;
	int num21 = 0;

	int num3 = 0;
	int num31 = 0;

	private SharedPreferences share;
	private String userNumber;

	private TextView alljianxiprices4;

	private LinearLayout gongjibeforecoupon;

	private EditText jianximemo;

	private TextView jianxiCoupon;

	private ImageView couponnext;

	/**
	 * Coupon value as text from CouponActivity, parsed into flcoupontype.
	 */
	private String coupontype;

	/**
	 * Request code passed when opening CouponActivity; onActivityResult branches on the result
	 * code only, not on this value.
	 */
	private int requestCode = 1;

	/**
	 * Parsed coupon value. It is used only while coupon_memo is "1" or "2"; with the default 1.0,
	 * a multiplying coupon would leave the price unchanged.
	 */
	float flcoupontype = 1.0f;

	/**
	 * Coupon mode: "1" multiplies the price by flcoupontype, "2" adds flcoupontype to it, and ""
	 * means no coupon is applied. The minus paths and dropCouponUnder50 reset it to "" when the
	 * total falls under 50.
	 */
	String coupon_memo = "";

	/**
	 * Price after the coupon. It is shown rounded to a whole number in jianxipricesaftercount and
	 * is sent as allprices while that line is visible.
	 */
	private float aftercount;

	private LinearLayout jianxipricesaftercountLin;

	private TextView jianxipricesaftercount;

	private TextView jianxinext;

	/**
	 * Coupon id from CouponActivity; it is forwarded to AppointActivity only while the coupon line
	 * is shown.
	 */
	private String Coupon_id;

	private List<Address> addresses;

	private String is_havingAddress;

	private MyDialog myDialog;

	private ImageView backjx;

	private TextView backjx2;

	/**
	 * Builds the views and listeners, then shows a notice about the shipping fee. The row
	 * listeners apply that fee by adding 10 to any sum under 10.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianxicount1);

		initViews();

		// 显示弹窗
		new CustomDialog.Builder(JianxiActivity1.this)
				.setTitle("提示")
				.setMessage("如果订单金额未满10元，将增加十元运费")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();

	}

	/**
	 * Binds every view and listener. Each row's plus and minus buttons share one listener class,
	 * which tells them apart by the tag set here, so a tag and its equals check in the listener
	 * must change together.
	 */
	private void initViews() {
		ExitApplication.getInstance().AddActivity(this);// 加入销毁队列数组

		/* 按钮返回* */
		backjx = (ImageView) findViewById(R.id.backjx);
		backjx.setOnClickListener(this);

		/* 文字标题返回* */
		backjx2 = (TextView) findViewById(R.id.backjx2);
		backjx2.setOnClickListener(this);

		// 初始化件洗第一个item
		xiangqing1 = (TextView) findViewById(R.id.xiangqing1);
		xiangqing1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示弹窗
				new CustomDialog2.Builder(JianxiActivity1.this)
						.setMessage(
								"夏装¥8元/件,包括:长袖T恤，短袖体恤，背心，长袖衬衫，休闲裤，短裤，半身裙，领带，围巾，帽子，秋衣，单人床笠，床单，靠枕，靠垫，小型台布，浴巾，枕巾，整套等轻薄小件。")
						.create().show();
			}
		});

		xieaddbt1 = (TextView) findViewById(R.id.xieaddbt1);
		xieaddbt1.setTag("xiaadd");
		xieaddbt1.setOnClickListener(new xiazhuangClickListener());
		xieedt1 = (TextView) findViewById(R.id.xieedt1);
		// The numeric input type only limits the keyboard. The listeners never parse this field;
		// they only check whether it is empty and otherwise use their own counter.
		xieedt1.setInputType(InputType.TYPE_CLASS_NUMBER);
		xiesubbt1 = (TextView) findViewById(R.id.xiesubbt1);
		xiesubbt1.setTag("xiasub");
		// The minus button keeps its layout visibility until a count changes. The listener hides
		// it when the count reaches 0 and shows it again on plus.
		xiesubbt1.setOnClickListener(new xiazhuangClickListener());

		// Row price text, written by the row listener as count times the unit price.
		alljianxiprices1 = (TextView) findViewById(R.id.alljianxiprices1);

		// 初始化件洗第二个item
		xiangqing2 = (TextView) findViewById(R.id.xiangqing2);
		xiangqing2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示弹窗
				new CustomDialog2.Builder(JianxiActivity1.this)
						.setMessage(
								"春秋装¥18元/件,包括:西装上衣，西装夹克，冲锋衣(不含内胆)，风衣，休想上衣，牛仔上衣，羊毛背心，羊毛衫，羊毛马甲，毛衣，运动上衣，卫衣，双人床笠，被罩等。")
						.create().show();
			}
		});
		xieaddbt2 = (TextView) findViewById(R.id.xieaddbt2);
		xieaddbt2.setTag("chunqiuadd");
		// Row two uses the tags chunqiuadd and chunqiusub and a unit price of 18.
		xieaddbt2.setOnClickListener(new chunqiuClickListener());
		xieedt2 = (TextView) findViewById(R.id.xieedt2);
		xieedt2.setInputType(InputType.TYPE_CLASS_NUMBER);
		xiesubbt2 = (TextView) findViewById(R.id.xiesubbt2);
		xiesubbt2.setTag("chunqiusub");
		xiesubbt2.setOnClickListener(new chunqiuClickListener());
		alljianxiprices2 = (TextView) findViewById(R.id.alljianxiprices2);

		// 初始化件洗第三个item
		xiangqing3 = (TextView) findViewById(R.id.xiangqing3);
		xiangqing3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 显示弹窗
				new CustomDialog2.Builder(JianxiActivity1.this)
						.setMessage(
								"冬装¥28元/件,包括:羽绒服，棉服上衣，呢子外套，棉夹克，冲锋衣(含内胆)等。")
						.create().show();
			}
		});
		xieaddbt3 = (TextView) findViewById(R.id.xieaddbt3);
		xieaddbt3.setTag("yurongadd");
		// Row three uses the tags yurongadd and yurongsub and a unit price of 28.
		xieaddbt3.setOnClickListener(new dongzhuangClickListener());
		xieedt3 = (TextView) findViewById(R.id.xieedt3);
		xieedt3.setInputType(InputType.TYPE_CLASS_NUMBER);
		xiesubbt3 = (TextView) findViewById(R.id.xiesubbt3);
		xiesubbt3.setTag("yurongsub");
		xiesubbt3.setOnClickListener(new dongzhuangClickListener());
		alljianxiprices3 = (TextView) findViewById(R.id.alljianxiprices3);

		// 初始化件洗总价钱
		gongjibeforecoupon = (LinearLayout) findViewById(R.id.gongjibeforecoupon);
		// Total shown before any coupon. It already includes the 10 surcharge when the sum is
		// under 10, and onActivityResult and the order listener parse it back as a float.
		alljianxiprices4 = (TextView) findViewById(R.id.alljianxiprices4);
		// 优惠卷
		couponnext = (ImageView) findViewById(R.id.couponnext);
		// The arrow here and the coupon text below share one listener, which refuses to open the
		// coupon list below 50.
		couponnext.setOnClickListener(new jianxiCouponListener());
		// 下单按钮
		jianxinext = (TextView) findViewById(R.id.jianxinext);
		jianxinext.setOnClickListener(new xiadanListener());
		// 备注
		jianximemo = (EditText) findViewById(R.id.jianximemo);
		// 优惠卷的类型
		jianxiCoupon = (TextView) findViewById(R.id.jianxiCoupon);
		jianxiCoupon.setOnClickListener(new jianxiCouponListener());
		// 改变的价钱
		jianxipricesaftercountLin = (LinearLayout) findViewById(R.id.jianxipricesaftercountLin);
		// Coupon price line. Its visibility is the flag the order listener reads to tell whether a
		// coupon is applied.
		jianxipricesaftercount = (TextView) findViewById(R.id.jianxipricesaftercount);

		// 获取手机号码
		share = getSharedPreferences("userPhoneNumber", Context.MODE_PRIVATE);
		// "" means no login, and the order button then sends the user to register. The order and
		// coupon buttons read it again, since the user may log in there and come back.
		userNumber = share.getString("phoneNumber", "");

	}

	/**
	 * Handles only the two back controls, and both close the screen; every other clickable view
	 * has its own listener.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backjx:
			finish();
			break;
		case R.id.backjx2:
			finish();

			break;

		default:

			break;
		}
	}

	/**
	 * Applies the coupon picked in CouponActivity when it returns RESULT_OK, reading couponname,
	 * coupontype, Coupon_id and coupon_memo from the extras. Any other result code, such as a
	 * cancel, changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			Bundle extras = data.getExtras();
			String couponname = extras.getString("couponname");
			// A coupon whose name contains 袋 is refused with a notice, and the coupon state stays
			// as it was.
			if (couponname.contains("袋")) {
				// 显示弹窗
				new CustomDialog.Builder(JianxiActivity1.this)
						.setTitle("提示")
						.setMessage("仅袋洗可用")
						.setPositiveButton(
								"确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
			}

			else {

				coupontype = extras.getString("coupontype");
				Coupon_id = extras.getString("Coupon_id");
				flcoupontype = Float.parseFloat(coupontype);
				coupon_memo = extras.getString("coupon_memo");

				// Here the coupon is applied to the displayed total, which already holds any
				// shipping surcharge, not to num.
				String beforecount = alljianxiprices4.getText().toString()
						.trim();

				// A memo other than "1" or "2" leaves aftercount at its previous value, yet the
				// coupon line is still shown below.
				if (coupon_memo.equals("1")) {

					// Multiplying mode. For a shown total of 55 and a coupontype of 0.85, 55 *
					// 0.85 = 46.75; the next line keeps it at 46.75, and Math.round below displays
					// it as 47.
					aftercount = Float.parseFloat(beforecount) * flcoupontype;
					// Math.round(aftercount * 100) gives a long, which is cast to float and
					// divided by 100, keeping two decimal places.
					aftercount = (float) Math.round(aftercount * 100) / 100;

				} else if (coupon_memo.equals("2")) {

					// Adding mode adds the value as given: a total of 60 with a coupontype of -5
					// becomes 55.
					aftercount = Float.parseFloat(beforecount) + flcoupontype;

				}
				System.out.println("flcoupontype：" + flcoupontype);
				System.out.println("打折后的价钱：" + aftercount);
				// 显示优惠卷类型
				jianxiCoupon.setText(couponname);

				// 改变的价钱是显示的
				jianxipricesaftercountLin.setVisibility(View.VISIBLE);
				// 优惠前付的钱是不显示的
				gongjibeforecoupon.setVisibility(View.GONE);

				// 打折后的价钱
				jianxipricesaftercount.setText(Math.round(aftercount) + "");
			}
			break;

		default:
			break;
		}
	}

	// 触摸屏幕隐藏软键盘
	public boolean isClickEt(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch lies outside its
		// rectangle, which is taken from getLocationInWindow plus the view's width and height. A
		// touch on the field, or no focused EditText, returns false, so the keyboard stays.
		if (v != null) {
			if (v instanceof EditText) {
				int[] leftTop = { 0, 0 };
				// 获取输入框当前的location位置
				v.getLocationInWindow(leftTop);
				int left = leftTop[0];
				int top = leftTop[1];
				int bottom = top + v.getHeight();
				int right = left + v.getWidth();
				// The bounds checks are strict, so a touch exactly on an edge counts as outside.
				if (event.getX() > left && event.getX() < right
						&& event.getY() > top && event.getY() < bottom) {
					// 如果点击的是输入框区域，保留点击EditText的事件
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}

	// 触摸屏幕隐藏软键盘
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked, so the keyboard is hidden at most once per gesture, and the
		// event still goes through the normal dispatch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isClickEt(v, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is not null here because isClickEt returns false for null.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(event);
		}

		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	// 夏装
	class xiazhuangClickListener implements OnClickListener {

		/**
		 * Handles both buttons of row one. With an empty count field, either button resets the row
		 * to 0 and recomputes the total. Otherwise the tag picks plus or minus, the count moves by
		 * one, and the row price, total and coupon price are rewritten.
		 */
		@Override
		public void onClick(View v) {

			String numString = xieedt1.getText().toString();
			if (numString == null || numString.equals("")) {
				// An empty field ignores which button was pressed: the count becomes 0 even on
				// plus.
				num1 = 0;
				xieedt1.setText(String.valueOf(num1));
				// Row price is count times 8, so 3 pieces give 24.
				num11 = num1 * 8;
				alljianxiprices1.setText(String.valueOf(num11));
				System.out.println("春装价钱：" + String.valueOf(alljianxiprices1));
				// -----------联动------------
				num = num11 + num21 + num31;

				// 优惠券方式
				if (coupon_memo.equals("1")) {

					// Unlike onActivityResult, the coupon is applied here to num, the sum without
					// the surcharge.
					aftercount = num * flcoupontype;

				} else if (coupon_memo.equals("2")) {

					aftercount = num + flcoupontype;
				}
				System.out.println("打折后的价钱：" + aftercount);

				// Shipping rule: a sum under 10 is shown with 10 added. One summer piece (8) shows
				// 18, while a sum of exactly 10 shows 10.
				if (num < 10) {
					System.out.println("总价钱：" + String.valueOf(num + 10));
					alljianxiprices4.setText(String.valueOf(num + 10));
				} else {
					alljianxiprices4.setText(String.valueOf(num));
				}
				jianxipricesaftercount.setText(Math.round(aftercount) + "");
				// This call must come after num is recomputed, since it reads num.
				dropCouponUnder50();
			} else {
				if (v.getTag().equals("xiaadd")) {
					// Plus path: the minus button is shown again, and the coupon is recomputed but
					// never dropped, because a higher count cannot lower the total.
					if (++num1 < 0) {
						num1--;
						Toast.makeText(JianxiActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {
						xieedt1.setText(String.valueOf(num1));
						xiesubbt1.setVisibility(View.VISIBLE);
						num11 = num1 * 8;
						alljianxiprices1.setText(String.valueOf(num11));
						// -----------联动------------
						num = num11 + num21 + num31;

						// 优惠券方式
						if (coupon_memo.equals("1")) {

							aftercount = num * flcoupontype;

						} else if (coupon_memo.equals("2")) {

							aftercount = num + flcoupontype;
						}
						System.out.println("打折后的价钱：" + aftercount);
						if (num < 10) {
							System.out.println("总价钱：" + String.valueOf(num + 10));
							alljianxiprices4.setText(String.valueOf(num + 10));
						} else {
							alljianxiprices4.setText(String.valueOf(num));
						}

						jianxipricesaftercount.setText(Math.round(aftercount)
								+ "");
					}
				} else if (v.getTag().equals("xiasub")) {
					// Minus path: a count already at 0 is restored and nothing else changes, so
					// counts never go below 0.
					if (--num1 < 0) {
						num1++;
					} else {
						xieedt1.setText(String.valueOf(num1));

						// At 0 the minus button is hidden, so no further decrease is offered.
						if (num1 == 0) {
							xiesubbt1.setVisibility(View.GONE);
						} else {
							xiesubbt1.setVisibility(View.VISIBLE);
						}

						num11 = num1 * 8;
						alljianxiprices1.setText(String.valueOf(num11));
						// -----------联动------------
						num = num11 + num21 + num31;
						if (num < 10) {
							System.out.println("总价钱：" + String.valueOf(num + 10));
							alljianxiprices4.setText(String.valueOf(num + 10));
						} else {
							alljianxiprices4.setText(String.valueOf(num));
						}
						// 优惠券方式
						if (coupon_memo.equals("1")) {

							aftercount = num * flcoupontype;

							// Falling under 50 drops the coupon. A notice is shown, the coupon
							// label is reset, the coupon line is hidden, the plain total is shown,
							// and coupon_memo is cleared so later clicks skip the coupon branches.
							// For example, 7 summer pieces (56) minus one gives 48 and drops it.
							if (num < 50) {

								// 显示弹窗
								new CustomDialog.Builder(JianxiActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();

								jianxiCoupon.setText("请选择优惠劵");
								// 改变的价钱是不显示的
								jianxipricesaftercountLin
										.setVisibility(View.GONE);
								// 优惠前付的钱是显示的
								gongjibeforecoupon
										.setVisibility(View.VISIBLE);
								coupon_memo = "";

							} else {

								System.out.println("打折后的价钱：" + aftercount);

								jianxipricesaftercount.setText(Math
										.round(aftercount) + "");

							}

						} else if (coupon_memo.equals("2")) {

							aftercount = num + flcoupontype;
							// The same drop rule applies to the adding mode.
							if (num < 50) {
								// 显示弹窗
								new CustomDialog.Builder(JianxiActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();

								jianxiCoupon.setText("请选择优惠劵");
								// 改变的价钱是不显示的
								jianxipricesaftercountLin
										.setVisibility(View.GONE);
								// 优惠前付的钱是显示的
								gongjibeforecoupon
										.setVisibility(View.VISIBLE);
								coupon_memo = "";

							} else {

								System.out.println("打折后的价钱：" + aftercount);

								jianxipricesaftercount.setText(Math
										.round(aftercount) + "");

							}
						}
					}
				}
			}
		}

	}

	// 春秋装
	class chunqiuClickListener implements OnClickListener {

		/**
		 * Same flow as row one, using count num2, the tags chunqiuadd and chunqiusub and 18 per
		 * piece. The total always adds all three row prices, so each row's change shows in the
		 * shared total.
		 */
		@Override
		public void onClick(View v) {

			String numString = xieedt2.getText().toString();
			if (numString == null || numString.equals("")) {
				num2 = 0;
				xieedt2.setText(String.valueOf(num2));
				// Row price is count times 18, so 3 pieces give 54.
				num21 = num2 * 18;
				alljianxiprices2.setText(String.valueOf(num21));
				// -----------联动------------
				num = num11 + num21 + num31;

				// 优惠券方式
				if (coupon_memo.equals("1")) {

					aftercount = num * flcoupontype;

				} else if (coupon_memo.equals("2")) {

					aftercount = num + flcoupontype;
				}
				System.out.println("打折后的价钱：" + aftercount);

				// A sum under 10 occurs only with no pieces at all or a single summer piece, since
				// any piece of this row or row three alone reaches 18.
				if (num < 10) {
					System.out.println("总价钱：" + String.valueOf(num + 10));
					alljianxiprices4.setText(String.valueOf(num + 10));
				} else {
					alljianxiprices4.setText(num + "");
				}
				jianxipricesaftercount.setText(Math.round(aftercount) + "");
				dropCouponUnder50();
			} else {
				if (v.getTag().equals("chunqiuadd")) {
					if (++num2 < 0) {
						num2--;
						Toast.makeText(JianxiActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {
						xieedt2.setText(String.valueOf(num2));
						xiesubbt2.setVisibility(View.VISIBLE);
						num21 = num2 * 18;
						alljianxiprices2.setText(String.valueOf(num21));
						// -----------联动------------
						num = num11 + num21 + num31;
						// 优惠券方式
						if (coupon_memo.equals("1")) {

							aftercount = num * flcoupontype;

						} else if (coupon_memo.equals("2")) {

							aftercount = num + flcoupontype;
						}
						System.out.println("打折后的价钱：" + aftercount);
						if (num < 10) {
							System.out.println("总价钱：" + String.valueOf(num + 10));
							alljianxiprices4.setText(String.valueOf(num + 10));
						} else {
							alljianxiprices4.setText(num + "");
						}

						jianxipricesaftercount.setText(Math.round(aftercount)
								+ "");
					}
				} else if (v.getTag().equals("chunqiusub")) {
					if (--num2 < 0) {
						num2++;
					} else {
						xieedt2.setText(String.valueOf(num2));
						if (num2 == 0) {
							xiesubbt2.setVisibility(View.GONE);
						} else {
							xiesubbt2.setVisibility(View.VISIBLE);
						}
						num21 = num2 * 18;
						alljianxiprices2.setText(String.valueOf(num21));
						// -----------联动------------
						num = num11 + num21 + num31;

						System.out.println("打折后的价钱：" + aftercount);
						if (num < 10) {
							System.out.println("总价钱：" + String.valueOf(num + 10));
							alljianxiprices4.setText(String.valueOf(num + 10));
						} else {
							alljianxiprices4.setText(String.valueOf(num));
						}
						// 优惠券方式
						if (coupon_memo.equals("1")) {

							aftercount = num * flcoupontype;

							// For 3 pieces (54) minus one, num becomes 36 and the coupon is
							// dropped, as on row one.
							if (num < 50) {

								// 显示弹窗
								new CustomDialog.Builder(JianxiActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();

								jianxiCoupon.setText("请选择优惠劵");
								// 改变的价钱是不显示的
								jianxipricesaftercountLin
										.setVisibility(View.GONE);
								// 优惠前付的钱是显示的
								gongjibeforecoupon
										.setVisibility(View.VISIBLE);
								coupon_memo = "";

							} else {

								System.out.println("打折后的价钱：" + aftercount);

								jianxipricesaftercount.setText(Math
										.round(aftercount) + "");

							}

						} else if (coupon_memo.equals("2")) {

							aftercount = num + flcoupontype;
							if (num < 50) {
								// 显示弹窗
								new CustomDialog.Builder(JianxiActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();

								jianxiCoupon.setText("请选择优惠劵");
								// 改变的价钱是不显示的
								jianxipricesaftercountLin
										.setVisibility(View.GONE);
								// 优惠前付的钱是显示的
								gongjibeforecoupon
										.setVisibility(View.VISIBLE);
								coupon_memo = "";

							} else {

								System.out.println("打折后的价钱：" + aftercount);

								jianxipricesaftercount.setText(Math
										.round(aftercount) + "");

							}
						}
					}
				}
			}
		}

	}

	// 冬装
	class dongzhuangClickListener implements OnClickListener {

		/**
		 * Row three, using count num3, the tags yurongadd and yurongsub and 28 per piece;
		 * otherwise it works like the other rows.
		 */
		@Override
		public void onClick(View v) {

			String numString = xieedt3.getText().toString();
			if (numString == null || numString.equals("")) {
				num3 = 0;
				xieedt3.setText(String.valueOf(num3));
				num31 = num3 * 28;
				alljianxiprices3.setText(String.valueOf(num31));
				System.out.println("冬装价钱："
						+ String.valueOf(alljianxiprices3));
				// -----------联动------------
				num = num11 + num21 + num31;
				// 优惠券方式
				if (coupon_memo.equals("1")) {

					aftercount = num * flcoupontype;

				} else if (coupon_memo.equals("2")) {

					aftercount = num + flcoupontype;
				}
				System.out.println("打折后的价钱：" + aftercount);
				if (num < 10) {
					System.out.println("总价钱：" + String.valueOf(num + 10));
					alljianxiprices4.setText(String.valueOf(num + 10));
				} else {
					alljianxiprices4.setText(num + "");
				}

				jianxipricesaftercount.setText(Math.round(aftercount) + "");
				dropCouponUnder50();
			} else {
				if (v.getTag().equals("yurongadd")) {
					if (++num3 < 0) {
						num3--;
						Toast.makeText(JianxiActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {
						xieedt3.setText(String.valueOf(num3));
						xiesubbt3.setVisibility(View.VISIBLE);
						// Row price is count times 28; two pieces give 56, enough for a coupon on
						// their own.
						num31 = num3 * 28;
						alljianxiprices3.setText(String.valueOf(num31));
						// -----------联动------------
						num = num11 + num21 + num31;
						// 优惠券方式
						if (coupon_memo.equals("1")) {

							aftercount = num * flcoupontype;

						} else if (coupon_memo.equals("2")) {

							aftercount = num + flcoupontype;
						}
						System.out.println("打折后的价钱：" + aftercount);
						if (num < 10) {
							System.out.println("总价钱：" + String.valueOf(num + 10));
							alljianxiprices4.setText(String.valueOf(num + 10));
						} else {
							alljianxiprices4.setText(num + "");
						}

						jianxipricesaftercount.setText(Math.round(aftercount)
								+ "");

					}
				} else if (v.getTag().equals("yurongsub")) {
					if (--num3 < 0) {
						num3++;
					} else {
						xieedt3.setText(String.valueOf(num3));
						if (num3 == 0) {
							xiesubbt3.setVisibility(View.GONE);
						} else {
							xiesubbt3.setVisibility(View.VISIBLE);
						}
						num31 = num3 * 28;
						alljianxiprices3.setText(String.valueOf(num31));
						// -----------联动------------
						num = num11 + num21 + num31;
						// 优惠券方式
						if (coupon_memo.equals("1")) {

							aftercount = num * flcoupontype;

						} else if (coupon_memo.equals("2")) {

							aftercount = num + flcoupontype;
						}
						System.out.println("打折后的价钱：" + aftercount);
						if (num < 10) {
							System.out.println("总价钱：" + String.valueOf(num + 10));
							alljianxiprices4.setText(String.valueOf(num + 10));
						} else {
							alljianxiprices4.setText(num + "");
						}

						// 优惠券方式
						if (coupon_memo.equals("1")) {

							aftercount = num * flcoupontype;

							// For two pieces (56) minus one, the total falls to 28 and the coupon
							// is dropped.
							if (num < 50) {

								// 显示弹窗
								new CustomDialog.Builder(JianxiActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();

								jianxiCoupon.setText("请选择优惠劵");
								// 改变的价钱是不显示的
								jianxipricesaftercountLin
										.setVisibility(View.GONE);
								// 优惠前付的钱是显示的
								gongjibeforecoupon
										.setVisibility(View.VISIBLE);
								coupon_memo = "";

							} else {

								System.out.println("打折后的价钱：" + aftercount);

								jianxipricesaftercount.setText(Math
										.round(aftercount) + "");

							}

						} else if (coupon_memo.equals("2")) {

							aftercount = num + flcoupontype;
							if (num < 50) {
								// 显示弹窗
								new CustomDialog.Builder(JianxiActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton(
												"确定",
												new android.content.DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();

								jianxiCoupon.setText("请选择优惠劵");
								// 改变的价钱是不显示的
								jianxipricesaftercountLin
										.setVisibility(View.GONE);
								// 优惠前付的钱是显示的
								gongjibeforecoupon
										.setVisibility(View.VISIBLE);
								coupon_memo = "";

							} else {

								System.out.println("打折后的价钱：" + aftercount);

								jianxipricesaftercount.setText(Math
										.round(aftercount) + "");

							}
						}

					}
				}
			}
		}

	}

	// 选择优惠卷
	class jianxiCouponListener implements OnClickListener {

		/**
		 * Opens CouponActivity only when num, the sum without the surcharge, is at least 50; below
		 * that, only the notice is shown.
		 */
		@Override
		public void onClick(View v) {

			/**
			 * 判断订单金额是否满足50元
			 */
			
			if (num <50) {
				// 显示弹窗
				new CustomDialog.Builder(JianxiActivity1.this)
						.setTitle("提示")
						.setMessage("订单不满50不能使用优惠劵")
						.setPositiveButton(
								"确定",
								new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();

			} else {

				Intent intent = new Intent(JianxiActivity1.this,
						CouponActivity.class);
				// The phone number is read again here and is "" when not logged in.
				userNumber = share.getString("phoneNumber", "");
				intent.putExtra("phoneNum", userNumber);
				// The chosen coupon returns through onActivityResult, which handles it by result
				// code.
				startActivityForResult(intent, requestCode);

			}

		}
	}

	// An emptied count field takes the total down too: under 50 the coupon is dropped as on minus.
	private void dropCouponUnder50() {
		// Acts only when a coupon is applied, so emptying a field with no coupon shows no notice.
		// With num at 48 and coupon_memo "1", it resets the coupon state the same way the minus
		// path does.
		if (num < 50 && !coupon_memo.equals("")) {
			new CustomDialog.Builder(JianxiActivity1.this).setTitle("提示")
					.setMessage("订单不满50不能使用优惠劵")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			jianxiCoupon.setText("请选择优惠劵");
			jianxipricesaftercountLin.setVisibility(View.GONE);
			gongjibeforecoupon.setVisibility(View.VISIBLE);
			coupon_memo = "";
		}
	}

	// 下单
	class xiadanListener implements OnClickListener {

		/**
		 * Checks in order: login first, then at least one piece, then builds the AppointActivity
		 * intent.
		 */
		@Override
		public void onClick(View v) {

			userNumber = share.getString("phoneNumber", "");
			if ("".equals(userNumber)) {
				Toast.makeText(JianxiActivity1.this, "您还没登录，请登录",
						Toast.LENGTH_LONG).show();

				Intent registIntent = new Intent(JianxiActivity1.this,
						RegistActivity.class);
				// This screen is not finished, so the user comes back to it after registering and
				// can press order again.
				JianxiActivity1.this.startActivity(registIntent);
			} else if (num1 == 0 && num2 == 0 && num3 == 0) {

				// With all three counts at 0 the total would show 10, the surcharge alone; this
				// branch stops that order.
				Toast.makeText(JianxiActivity1.this, "数量必须大于0", Toast.LENGTH_LONG)
						.show();

			} else {
				/**
				 * 获取备注
				 */
				String qitamemo = jianximemo.getText().toString();
				Intent intent4 = new Intent(JianxiActivity1.this,
						AppointActivity.class);
				// 判断是否优惠卷
				if (jianxipricesaftercountLin.getVisibility() == View.VISIBLE) {

					// aftercount is sent as a float, such as 46.75, not the rounded 47 the screen
					// shows.
					intent4.putExtra("allprices", aftercount);
					System.out.println("选择了优惠券");
				} else {

					// Without a coupon, the displayed total is sent with the surcharge included,
					// for example 18 for one summer piece.
					intent4.putExtra(
							"allprices",
							Float.parseFloat(alljianxiprices4.getText()
									.toString().trim()));

				}

				// allpriceBef is the total before any coupon, with the surcharge included, whether
				// or not a coupon is applied.
				intent4.putExtra(
						"allpriceBef",
						Float.parseFloat(alljianxiprices4.getText().toString()
								.trim()));
				// Marks the order kind for AppointActivity.
				intent4.putExtra("flag", "件洗");

				// This builds for example "夏装 X2,春秋装 X0,冬装 X1;", with every kind listed even at 0.
				// The counts are the counters that the price uses, not what was typed into the fields.
				String xiaText = "夏装 X" + num1
						+ ",";
				String chunText = "春秋装 X" + num2
						+ ",";
				String dongText = "冬装 X" + num3
						+ ";";

				String clothesinbag = xiaText + chunText + dongText;

				intent4.putExtra("memo", qitamemo);
				intent4.putExtra("clothesinbag", clothesinbag);
				// Only a coupon still applied (its price line shown) is sent; a dropped one is not.
				intent4.putExtra("Coupon_id", jianxipricesaftercountLin.getVisibility() == View.VISIBLE ? Coupon_id : null);

				// This screen stays on the back stack, so its counts and coupon remain when the
				// user returns.
				startActivity(intent4);

			}

		}
	}

}
