/*
 * Prices an order over three item tiers at 40, 80 and 150 per item, applies an optional coupon,
 * and hands the order to AppointActivity. Each tier's plus and minus buttons go to one listener,
 * which updates that tier's count and subtotal, sums all three subtotals into num and the total
 * label, and recomputes the coupon price from coupon_memo and flcoupontype1. A coupon is chosen in
 * CouponActivity, started for a result only when num is at least 50, and onActivityResult applies
 * it. The visibility of dajianpricesaftercountLin1 is the shared sign that a coupon is in effect,
 * and the order button reads it when choosing the price and coupon to send. Taps outside a focused
 * EditText also hide the soft keyboard.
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

public class dajianActivity1 extends Activity implements OnClickListener {

	/**
	 * xieedt11/22/33 show the three counts, alldajianprices11/22/33 the tier subtotals, and
	 * alldajianprices44 the pre-coupon total, whose text is parsed back as a number when a coupon
	 * is applied and when ordering.
	 */
	private TextView xiesubbt11, xiesubbt22, xiesubbt33, xieaddbt11,
			xieaddbt22, xieaddbt33, alldajianprices11, alldajianprices22,
			alldajianprices33, alldajianprices44, back2, xieedt11, xieedt22,
			xieedt33, xiangqing11, xiangqing22, xiangqing33, dajiannext11,
			dajianCoupon1;

	/**
	 * Raw coupontype string from the coupon result, parsed into flcoupontype1.
	 */
	private String coupontype1;

	private ImageView back;
	/**
	 * Sum of the three tier subtotals; this is the value compared with the 50 coupon threshold.
	 */
	int num = 0;
	/**
	 * Each tier keeps a count (num1, num2, num3) and a subtotal (num11, num21, num31) of count
	 * times unit price, so any listener can rebuild the total without reading the other tiers'
	 * labels.
	 */
	int num1 = 0, num11 = 0;
	int num2 = 0, num21 = 0;

	int num3 = 0, num31 = 0;

	/**
	 * Coupon-adjusted total; it is only recomputed while coupon_memo is "1" or "2", and otherwise
	 * keeps its last value.
	 */
	private float aftercount;
	private TextView dajianpricesaftercount;
	private LinearLayout dajianpricesaftercountLin1;

	private EditText dajianmemo1;

	private String is_havingAddress;

	private SharedPreferences share;
	private String userNumber;
	private ImageView couponnext3;

	private LinearLayout jiagebeforecoupon;

	private MyDialog myDialog;
	private List<Address> addresses;
	/**
	 * Passed to startActivityForResult; onActivityResult switches on resultCode only and does not
	 * compare it.
	 */
	private int requestCode = 1;

	private String Coupon_id;
	/**
	 * Starts at 1, the identity for the multiply rule; it is replaced whenever a coupon result is
	 * accepted.
	 */
	float flcoupontype1 = 1;

	/**
	 * "" means no coupon applies, "1" multiplies the total by flcoupontype1, and "2" adds
	 * flcoupontype1 to it; the minus paths and dropCouponUnder50 reset it to "".
	 */
	String coupon_memo = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dajianxi1);
		initViews();

	}

	private void initViews() {
		// Adds this activity to the ExitApplication instance.
		ExitApplication.getInstance().AddActivity(this);
		back = (ImageView) findViewById(R.id.backdj);
		back.setOnClickListener(this);
		back2 = (TextView) findViewById(R.id.backdj2);
		back2.setOnClickListener(this);

		xiangqing11 = (TextView) findViewById(R.id.xiangqing11);
		xiangqing11.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The unit price shown here must match the multiplier of 40 used in
						// baokuanClickListener; the code does not tie them together.
						new CustomDialog2.Builder(dajianActivity1.this)
								.setMessage(
										"轻薄款\u00a540元/件,包括:普通汽车座套(每套)，小型地毯(2平米)，普通被，床褥，夏凉被，春秋被，毛毯，2人沙发套，小型窗帘(4*4m)等。")
								.create().show();

					}

				});

		xieaddbt11 = (TextView) findViewById(R.id.xieaddbt11);
		// One listener class serves both plus and minus; the tag tells it which button was
		// pressed.
		xieaddbt11.setTag("baokuanadd");
		xieaddbt11.setOnClickListener(new baokuanClickListener());

		xieedt11 = (TextView) findViewById(R.id.xieedt11);
		// Counts are not parsed from this text; the counter field is the source of truth and
		// overwrites the text on each click.
		xieedt11.setInputType(InputType.TYPE_CLASS_NUMBER);

		xiesubbt11 = (TextView) findViewById(R.id.xiesubbt11);
		xiesubbt11.setTag("baokuansub");
		xiesubbt11.setOnClickListener(new baokuanClickListener());

		alldajianprices11 = (TextView) findViewById(R.id.alldajianprices11);

		xiangqing22 = (TextView) findViewById(R.id.xiangqing22);
		xiangqing22.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new CustomDialog2.Builder(dajianActivity1.this)
								.setMessage(
										"中等厚度\u00a580元/件,包括:亚麻四季坐垫，蚕丝被，羽绒被，羊毛被，驼绒被，中型窗帘(8*8m),四人沙发套等。")
								.create().show();
					}

				});
		xieaddbt22 = (TextView) findViewById(R.id.xieaddbt22);
		xieaddbt22.setTag("zhonghouadd");
		xieaddbt22.setOnClickListener(new zhonghouClickListener());

		xieedt22 = (TextView) findViewById(R.id.xieedt22);
		xieedt22.setInputType(InputType.TYPE_CLASS_NUMBER);

		xiesubbt22 = (TextView) findViewById(R.id.xiesubbt22);
		xiesubbt22.setTag("zhonghousub");
		xiesubbt22.setOnClickListener(new zhonghouClickListener());

		alldajianprices22 = (TextView) findViewById(R.id.alldajianprices22);

		xiangqing33 = (TextView) findViewById(R.id.xiangqing33);
		xiangqing33.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						new CustomDialog2.Builder(dajianActivity1.this)
								.setMessage(
										"大件\u00a5150元/件,包括:汽车羊皮毛垫，大型窗帘(15*15m)，8人沙发套等。")
								.create().show();
					}

				});
		xieaddbt33 = (TextView) findViewById(R.id.xieaddbt33);
		xieaddbt33.setTag("dajianadd");
		xieaddbt33.setOnClickListener(new dajianClickListener());

		xieedt33 = (TextView) findViewById(R.id.xieedt33);
		xieedt33.setInputType(InputType.TYPE_CLASS_NUMBER);

		xiesubbt33 = (TextView) findViewById(R.id.xiesubbt33);
		xiesubbt33.setTag("dajiansub");
		xiesubbt33.setOnClickListener(new dajianClickListener());

		alldajianprices33 = (TextView) findViewById(R.id.alldajianprices33);

		alldajianprices44 = (TextView) findViewById(R.id.alldajianprices44);

		jiagebeforecoupon = (LinearLayout) findViewById(R.id.jiagebeforecoupon);

		couponnext3 = (ImageView) findViewById(R.id.couponnext3);
		couponnext3.setOnClickListener(new dajianCouponListener());

		dajiannext11 = (TextView) findViewById(R.id.dajiannext11);
		dajiannext11.setOnClickListener(new xiadanListener());

		dajianmemo1 = (EditText) findViewById(R.id.dajianmemo);

		dajianCoupon1 = (TextView) findViewById(R.id.dajianCoupon3);
		dajianCoupon1.setOnClickListener(new dajianCouponListener());

		dajianpricesaftercountLin1 = (LinearLayout) findViewById(R.id.dajianpricesaftercountLin11);
		dajianpricesaftercount = (TextView) findViewById(R.id.dajianpricesaftercount11);

		// An empty phoneNumber is treated as not logged in by xiadanListener.
		share = getSharedPreferences("userPhoneNumber", Context.MODE_PRIVATE);
		userNumber = share.getString("phoneNumber", "");
	}

	@Override
	public void onClick(View v) {

		// Both back controls just finish this activity.
		switch (v.getId()) {
		case R.id.backdj:
			finish();

			break;
		case R.id.backdj2:
			finish();

			break;
		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any RESULT_OK is handled as a coupon choice, whatever request started it; other result
		// codes leave the state unchanged.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// A RESULT_OK intent is expected to carry extras with couponname, coupontype and
			// coupon_memo; a missing couponname fails at contains, and a missing coupon_memo fails
			// at equals.
			Bundle b = data.getExtras();
			final String couponname = b.getString("couponname");

			// Names containing 袋 are refused with a dialog, and the current coupon, prices and
			// labels stay as they were.
			if (couponname.contains("袋")) {
				new CustomDialog.Builder(this)
						.setTitle("提示")
						.setMessage("仅袋洗可用")
						.setPositiveButton("确定",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();

									}
								}).create().show();
			} else {

				coupontype1 = b.getString("coupontype");
				Coupon_id = b.getString("Coupon_id");

				// Float.parseFloat throws on a null or non-numeric coupontype.
				flcoupontype1 = Float.parseFloat(coupontype1);

				coupon_memo = b.getString("coupon_memo");

				// Reaching CouponActivity requires num >= 50, which a listener only reaches after
				// writing String.valueOf(num) here, so this text holds the current total.
				String beforecount = alldajianprices44.getText().toString()
						.trim();
				// Multiply rule, e.g. total 139 with coupontype "0.85" gives 118.15.
				if (coupon_memo.equals("1")) {
					aftercount = Float.parseFloat(beforecount)
							* flcoupontype1;

					// Keeps two decimals: 118.15 * 100 rounds to 11815, and dividing the float by
					// 100 gives 118.15 again; without the float cast the division would be integer
					// and drop the decimals.
					aftercount = (float) (Math.round(aftercount * 100)) / 100;

				} else if (coupon_memo.equals("2")) {
					aftercount = Float.parseFloat(beforecount)
							+ flcoupontype1;
				}
				System.out.println("flcoupontype1：" + flcoupontype1);
				System.out.println("打折后的价钱：" + aftercount);

				// Showing the after-coupon line and hiding the pre-coupon line is what later tells
				// xiadanListener that a coupon applies.
				dajianCoupon1.setText(couponname);
				dajianpricesaftercountLin1.setVisibility(View.VISIBLE);
				jiagebeforecoupon.setVisibility(View.GONE);
				// The label shows a whole number (118.15 shows as 118), while aftercount itself
				// keeps the decimals and is what gets sent with the order.
				dajianpricesaftercount.setText(Math.round(aftercount) + "");
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * on-screen rectangle; returns false for a touch inside it, a non-EditText focus or a null
	 * view.
	 */
	public boolean isClickEt(View view, MotionEvent event) {
		if (view != null && view instanceof EditText) {
			int location[] = new int[2];

			view.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + view.getHeight();
			int right = left + view.getWidth();

			// Comparisons are strict, so a touch exactly on an edge counts as outside and hides
			// the keyboard.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {

				return false;

			} else {
				return true;
			}
		}
		return false;

	}


	public boolean dispatchTouchEvent(MotionEvent event) {

		// The keyboard is only hidden on ACTION_DOWN, and the event still goes on to normal
		// dispatch, so the tapped view receives it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			if (isClickEt(view, event)) {

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(
							view.getWindowToken(), 0);

				}
			}
			return super.dispatchTouchEvent(event);
		}

		// Other actions go to the window first and then to onTouchEvent, the same order
		// Activity.dispatchTouchEvent uses for events other than ACTION_DOWN.
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);

	}

	/**
	 * Handles the 40-per-item tier; the other two tier listeners follow the same steps with their
	 * own fields and prices.
	 */
	class baokuanClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The text is only tested for emptiness, never parsed.
			String numString = xieedt11.getText().toString();

			// An empty field resets this tier to 0 whichever button was pressed, so that click
			// neither adds nor subtracts.
			if (numString == null || numString.equals("")) {
				num1 = 0;
				xieedt11.setText(String.valueOf(num1));
				num11 = num1 * 40;
				alldajianprices11.setText(String.valueOf(num11));
				System.out
						.println("薄款价钱：" + String.valueOf(alldajianprices11));

				num = num11 + num21 + num31;
				// With coupon_memo "" aftercount is not recomputed; the after-coupon line is
				// hidden in that state, so its stale label is not visible.
				if (coupon_memo.equals("1")) {
					aftercount = num * flcoupontype1;
				} else if (coupon_memo.equals("2")) {
					aftercount = num + flcoupontype1;
				}
				System.out.println("打折后的价钱：" + aftercount);

				alldajianprices44.setText(String.valueOf(num));
				dajianpricesaftercount.setText(Math.round(aftercount) + "");
				dropCouponUnder50();
			} else {
				// Adding only raises the total, so this path never checks the 50 threshold or
				// drops a coupon.
				if (v.getTag().equals("baokuanadd")) {
					num1++;
					// After an increment the count can only be negative if it wrapped past
					// Integer.MAX_VALUE; the step is then undone and a toast shown.
					if (num1 < 0) {
						num1--;
						Toast.makeText(dajianActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {

						xieedt11.setText(String.valueOf(num1));

						// Any count above 0 needs the minus button to be visible.
						xiesubbt11.setVisibility(View.VISIBLE);
						num11 = num1 * 40;
						alldajianprices11.setText(String.valueOf(num11));
						num = num11 + num21 + num31;

						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype1;
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype1;
						}
						System.out.println("打折后的价钱：" + aftercount);

						alldajianprices44.setText(String.valueOf(num));
						dajianpricesaftercount.setText(Math.round(aftercount)
								+ "");

					}
				} else if (v.getTag().equals("baokuansub")) {
					// Counts floor at 0: a decrement from 0 gives -1 and is undone, with no toast
					// and no label changes.
					num1--;
					if (num1 < 0) {
						num1++;
					} else {

						xieedt11.setText(String.valueOf(num1));
						// The minus button is hidden at 0, so a minus click from 0 normally cannot
						// happen.
						if (num1 == 0) {
							xiesubbt11.setVisibility(View.GONE);
						} else {
							xiesubbt11.setVisibility(View.VISIBLE);
						}
						num11 = num1 * 40;
						alldajianprices11.setText(String.valueOf(num11));
						num = num11 + num21 + num31;
						alldajianprices44.setText(String.valueOf(num));

						// With no coupon in effect, the minus path only updates the counts and
						// totals.
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype1;
							// The minus path and an emptied field check the 50 threshold again. Dropping
							// below 50 resets the coupon label, shows the pre-coupon total again and
							// clears coupon_memo. Coupon_id is then no longer sent with the order.
							if (num < 50) {
								new CustomDialog.Builder(dajianActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();
								dajianCoupon1.setText("请选择优惠劵");
								dajianpricesaftercountLin1
										.setVisibility(View.GONE);

								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							} else {

								System.out.println("打折后的价钱：" + aftercount);
								dajianpricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype1;
							if (num < 50) {
								new CustomDialog.Builder(dajianActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();
								dajianCoupon1.setText("请选择优惠劵");
								dajianpricesaftercountLin1
										.setVisibility(View.GONE);

								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							} else {

								System.out.println("打折后的价钱：" + aftercount);
								dajianpricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						}
					}

				}

			}

		}

	}

	/**
	 * Same flow as baokuanClickListener for the 80-per-item tier, e.g. 2 items give a subtotal of
	 * 160.
	 */
	class zhonghouClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String numString = xieedt22.getText().toString();

			if (numString == null || numString.equals("")) {
				num2 = 0;
				xieedt22.setText(String.valueOf(num2));

				// 80 must match the price in the xiangqing22 dialog.
				num21 = num2 * 80;
				alldajianprices22.setText(String.valueOf(num21));
				System.out.println("中厚价钱：" + String.valueOf(alldajianprices22));
				num = num11 + num21 + num31;

				if (coupon_memo.equals("1")) {
					aftercount = num * flcoupontype1;
				} else if (coupon_memo.equals("2")) {
					aftercount = num + flcoupontype1;
				}
				System.out.println("打折后的价钱：" + aftercount);

				alldajianprices44.setText(String.valueOf(num));

				dajianpricesaftercount.setText(Math.round(aftercount) + "");
				dropCouponUnder50();
			} else {

				if (v.getTag().equals("zhonghouadd")) {

					num2++;
					if (num2 < 0) {
						num2--;
						Toast.makeText(dajianActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {

						xieedt22.setText(String.valueOf(num2));

						xiesubbt22.setVisibility(View.VISIBLE);
						num21 = num2 * 80;
						alldajianprices22.setText(String.valueOf(num21));

						num = num11 + num21 + num31;

						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype1;
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype1;
						}
						System.out.println("打折后的价钱：" + aftercount);

						alldajianprices44.setText(String.valueOf(num));
						dajianpricesaftercount.setText(Math.round(aftercount)
								+ "");

					}
				} else if (v.getTag().equals("zhonghousub")) {
					// Floors at 0 as in the first tier; the coupon threshold is rechecked below.
					num2--;
					if (num2 < 0) {
						num2++;
					} else {

						xieedt22.setText(String.valueOf(num2));
						if (num2 == 0) {
							xiesubbt22.setVisibility(View.GONE);
						} else {
							xiesubbt22.setVisibility(View.VISIBLE);
						}
						num21 = num2 * 80;
						alldajianprices22.setText(String.valueOf(num21));

						num = num11 + num21 + num31;
						System.out.println("打折后的价钱：" + aftercount);

						alldajianprices44.setText(String.valueOf(num));

						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype1;
							if (num < 50) {
								new CustomDialog.Builder(dajianActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();
								dajianCoupon1.setText("请选择优惠劵");
								dajianpricesaftercountLin1
										.setVisibility(View.GONE);

								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							} else {

								System.out.println("打折后的价钱：" + aftercount);
								dajianpricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype1;
							if (num < 50) {
								new CustomDialog.Builder(dajianActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();
								dajianCoupon1.setText("请选择优惠劵");
								dajianpricesaftercountLin1
										.setVisibility(View.GONE);

								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							} else {

								System.out.println("打折后的价钱：" + aftercount);
								dajianpricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						}
					}

				}

			}

		}

	}

	/**
	 * Same flow as the other tier listeners for the 150-per-item tier; one item alone already
	 * clears the 50 threshold.
	 */
	class dajianClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			String numString = xieedt33.getText().toString();

			if (numString == null || numString.equals("")) {
				num3 = 0;
				xieedt33.setText(String.valueOf(num3));

				System.out.println("大件价钱：" + String.valueOf(alldajianprices33));
				// The label is computed from the same num3 * 150 expression that num31 stores on
				// the next line, so the two agree.
				alldajianprices33.setText(String.valueOf(num3 * 150));
				num31 = num3 * 150;

				num = num11 + num21 + num31;
				if (coupon_memo.equals("1")) {
					aftercount = num * flcoupontype1;
				} else if (coupon_memo.equals("2")) {
					aftercount = num + flcoupontype1;
				}
				System.out.println("打折后的价钱：" + aftercount);
				alldajianprices44.setText(num + "");

				dajianpricesaftercount.setText(Math.round(aftercount) + "");
				// Emptying this field can remove up to the whole tier subtotal, so the threshold
				// is rechecked here as on minus.
				dropCouponUnder50();
			} else {

				if (v.getTag().equals("dajianadd")) {

					num3++;
					if (num3 < 0) {
						num3--;
						Toast.makeText(dajianActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {

						xieedt33.setText(String.valueOf(num3));

						xiesubbt33.setVisibility(View.VISIBLE);
						num31 = num3 * 150;
						alldajianprices33.setText(String.valueOf(num31));

						num = num11 + num21 + num31;

						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype1;
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype1;
						}
						System.out.println("打折后的价钱：" + aftercount);
						alldajianprices44.setText(String.valueOf(num));
						dajianpricesaftercount.setText(Math.round(aftercount)
								+ "");

					}
				} else if (v.getTag().equals("dajiansub")) {
					num3--;
					if (num3 < 0) {
						num3++;
					} else {

						xieedt33.setText(String.valueOf(num3));
						if (num3 == 0) {
							xiesubbt33.setVisibility(View.GONE);
						} else {
							xiesubbt33.setVisibility(View.VISIBLE);
						}
						num31 = num3 * 150;
						alldajianprices33.setText(String.valueOf(num31));
						num = num11 + num21 + num31;
						alldajianprices44.setText(String.valueOf(num));
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype1;
							if (num < 50) {
								new CustomDialog.Builder(dajianActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();
								dajianCoupon1.setText("请选择优惠劵");
								dajianpricesaftercountLin1
										.setVisibility(View.GONE);

								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							} else {

								System.out.println("打折后的价钱：" + aftercount);
								dajianpricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype1;
							if (num < 50) {
								new CustomDialog.Builder(dajianActivity1.this)
										.setTitle("提示")
										.setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定",
												new android.content.DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
													}
												}).create().show();
								dajianCoupon1.setText("请选择优惠劵");
								dajianpricesaftercountLin1
										.setVisibility(View.GONE);

								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							} else {

								System.out.println("打折后的价钱：" + aftercount);
								dajianpricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						}
					}

				}

			}

		}

	}

	// An emptied count field takes the total down too: under 50 the coupon is dropped as on minus.
	private void dropCouponUnder50() {
		// Acts only when a coupon is in effect; e.g. with coupon_memo "1" and a total falling to
		// 40, the dialog shows and the pre-coupon total is restored.
		if (num < 50 && !coupon_memo.equals("")) {
			new CustomDialog.Builder(dajianActivity1.this).setTitle("提示")
					.setMessage("订单不满50不能使用优惠劵")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			dajianCoupon1.setText("请选择优惠劵");
			dajianpricesaftercountLin1.setVisibility(View.GONE);
			jiagebeforecoupon.setVisibility(View.VISIBLE);
			coupon_memo = "";
		}
	}

	/**
	 * Validates login and counts, then starts AppointActivity with the prices, a summary of the
	 * counts and the memo text.
	 */
	class xiadanListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The login check runs before the count check, so a logged-out user is sent to
			// RegistActivity even with items chosen. It is read again, as the user may have logged
			// in there since.
			userNumber = share.getString("phoneNumber", "");
			if ("".equals(userNumber)) {
				Toast.makeText(dajianActivity1.this, "您还没登录，请登录", Toast.LENGTH_LONG)
						.show();
				Intent intent = new Intent(dajianActivity1.this,
						RegistActivity.class);
				startActivity(intent);
			} else if (num1 == 0 && num2 == 0 && num3 == 0) {
				// All three counts at 0 blocks the order, even though the empty-field path can
				// leave the labels showing 0.
				Toast.makeText(dajianActivity1.this, "数量必须大于0",
						Toast.LENGTH_LONG).show();

			} else {

				String qitamemo = dajianmemo1.getText().toString();
				Intent intent = new Intent(dajianActivity1.this,
						AppointActivity.class);

				// A visible after-coupon line means a coupon still applies, so its aftercount is
				// sent; otherwise the plain total is parsed from its label.
				if (dajianpricesaftercountLin1.getVisibility() == View.VISIBLE) {
					intent.putExtra("allprices", aftercount);
					System.out.println("选择了优惠券");
				} else {
					intent.putExtra(
							"allprices",
							Float.parseFloat(alldajianprices44.getText()
									.toString().trim()));
				}

				// The pre-coupon total is always sent, with or without a coupon.
				intent.putExtra("allpriceBef", Float.parseFloat(alldajianprices44.getText()
						.toString().trim()));
				// Fixed flag value that marks which order screen the order came from.
				intent.putExtra("flag", "大件");

				// Built from the counters that the price uses, for example "轻薄 X2,中厚X1,大件 X0;".
				String clothesinbag = "轻薄 X" + num1 + ",中厚X"
						+ num2 + ",大件 X"
						+ num3 + ";";
				intent.putExtra("memo", qitamemo);
				intent.putExtra("clothesinbag", clothesinbag);
				// Only a coupon still applied (its price line shown) is sent; a dropped one is not.
				intent.putExtra("Coupon_id", dajianpricesaftercountLin1.getVisibility() == View.VISIBLE ? Coupon_id : null);
				

				startActivity(intent);

			}

		}

	}

	/**
	 * Shared by the coupon arrow and the coupon label; it opens the coupon picker only when the
	 * total qualifies.
	 */
	class dajianCouponListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// E.g. one 40 item is refused, while one 80 item or two 40 items (80) are allowed.
			if (num < 50) {
				new CustomDialog.Builder(dajianActivity1.this).setTitle("提示")
						.setMessage("订单不满50不能使用优惠劵")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
			} else {

				Intent intent2 = new Intent(dajianActivity1.this,
						CouponActivity.class);
				// Re-read so a login made since initViews is passed to CouponActivity.
				userNumber = share.getString("phoneNumber", "");
				intent2.putExtra("phoneNum", userNumber);

				// The choice returns through onActivityResult.
				startActivityForResult(intent2, requestCode);
			}

		}

	}

}
