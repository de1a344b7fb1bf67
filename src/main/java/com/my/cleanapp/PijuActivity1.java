/*
 * Builds a leather-care order from six priced rows, lets the user apply a coupon, and passes the
 * order on to booking. Each row has a count field with plus and minus buttons, handled by one
 * listener class per row. Every click recomputes that row's subtotal, the shared total num shown
 * in allpijuprices4, and the coupon price aftercount. A coupon is picked in CouponActivity, which
 * opens only when the total is at least 50, and comes back through onActivityResult. The
 * visibility of the after-coupon line is the flag that the order button reads to decide whether a
 * coupon applies; the order then goes to AppointActivity, or to RegistActivity when no phone
 * number is stored.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.app.AlertDialog;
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

/**
 * The activity itself listens only for the two back controls. The item rows, the coupon controls
 * and the order button each use their own inner listener classes.
 */
public class PijuActivity1 extends Activity implements OnClickListener {
	private ImageView back;
	/**
	 * Detail labels. Each one opens a dialog with its row's unit price and the kinds of items it
	 * covers.
	 */
	private TextView xiangqing1, xiangqing2, xiangqing3, xiangqing4,
			xiangqing5, xiangqing6;
	/**
	 * Plus buttons of the six rows. They share a listener class with the minus buttons of the same
	 * row and are told apart by their string tags.
	 */
	private TextView xieaddbt1, xieaddbt2, xieaddbt3, xieaddbt4, xieaddbt5,
			xieaddbt6;
	/**
	 * Count fields of the six rows. Their text is only tested for being empty; the counts
	 * themselves live in num1 to num6.
	 */
	private TextView xieedt1, xieedt2, xieedt3, xieedt4, xieedt5, xieedt6;
	/**
	 * Minus buttons of the six rows. Each is hidden when its row's count reaches 0 by a minus
	 * click.
	 */
	private TextView xiesubbt1, xiesubbt2, xiesubbt3, xiesubbt4, xiesubbt5,
			xiesubbt6;
	/**
	 * Price labels. The text of allpijuprices4 is parsed with Float.parseFloat in onActivityResult
	 * and xiadanListener, so it must always hold a plain number.
	 */
	private TextView allpijuprices1, allpijuprices2, allpijuprices3,
			allpijuprices4, allpijuprices5, allpijuprices6,
			allpijuprices7;
	/**
	 * Line showing the plain total. It is hidden while a coupon is applied and shown again
	 * whenever a coupon is dropped.
	 */
	private LinearLayout jiagebeforecoupon;
	private ImageView couponnext;
	private TextView pijunext;
	private TextView back2;
	/**
	 * Order total in yuan, the sum of num11 to num61. The coupon listener, the minus handlers and
	 * dropCouponUnder50 all compare it against 50.
	 */
	int num = 0;
	/**
	 * Item counts of rows 1 to 6. A minus click that would take a count below 0 is undone, so the
	 * plus and minus buttons keep each count at 0 or more.
	 */
	int num1 = 0;
	int num2 = 0;
	int num3 = 0;
	int num4 = 0;
	int num5 = 0;
	int num6 = 0;
	/**
	 * Row subtotals, each equal to count times unit price. For example, 3 items in row 2 give
	 * num21 = 3 * 120 = 360.
	 */
	int num11 = 0;
	int num21 = 0;
	int num31 = 0;
	int num41 = 0;
	int num51 = 0;
	int num61 = 0;
	private String userNumber; // 用户的手机号码
	private MyDialog myDialog;
	private TextView pijuCoupon;
	private LinearLayout pijupricesaftercountLin;// 打折后价钱的父布局
	/**
	 * Shows Math.round(aftercount), so a coupon price of 127.5 appears as 128.
	 */
	private TextView pijupricesaftercount;
	/**
	 * Preferences file that holds the logged-in phone number under the key phoneNumber.
	 */
	private SharedPreferences share;
	/**
	 * Values sent back by the coupon screen. coupontype is a number in text form that is parsed
	 * into flcoupontype.
	 */
	private String coupontype, Coupon_id, is_havingAddress;
	/**
	 * Request code passed to startActivityForResult when the coupon screen is opened.
	 */
	private int requestCode = 1;
	/**
	 * Coupon value as a float. It is a factor when coupon_memo is "1" and an amount added to the
	 * total when it is "2". Its starting value is 1.
	 */
	float flcoupontype = 1;
	/**
	 * Price after the coupon. The order sends it as allprices while a coupon is applied.
	 */
	private float aftercount;
	/**
	 * Coupon kind: "1" multiplies the total, "2" adds to it, and "" means no coupon. When it is
	 * "", the row handlers leave aftercount unchanged.
	 */
	String coupon_memo = "";
	/**
	 * Free-text note that is sent with the order under the key memo.
	 */
	private EditText pijumemo;
	private List<Address> addresses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All view lookups happen in initViews, so the layout has to be set before it runs.
		setContentView(R.layout.piju1);
		initViews();

	}

	/**
	 * Binds the six rows, the total and coupon controls and the order button, then reads the
	 * stored phone number. Field numbers and layout ids are offset by four: row 1 uses xieaddbt5,
	 * xieedt5 and xiesubbt5, and row 6 uses the ids ending in 10.
	 */
	private void initViews() {
		// 添加到Activity栈中
		ExitApplication.getInstance().AddActivity(this);
		back = (ImageView) findViewById(R.id.backpj);
		// Both back controls use the activity's own onClick, which closes the screen.
		back.setOnClickListener(this);

		back2 = (TextView) findViewById(R.id.backpj2);
		back2.setOnClickListener(this);

		// 布局第一种皮具信息
		xiangqing1 = (TextView) findViewById(R.id.pijuxq1);
		// The dialog text is fixed and does not change with the order state.
		xiangqing1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				CustomDialog2.Builder builder = new CustomDialog2.Builder(
						PijuActivity1.this);
				// The 30 here must match the unit price used in xjxihuClickListener. Change
				// both together.
				builder.setMessage("小件洗护¥30元/件,包括:皮鞋，绒面皮鞋，雪地靴，皮靴，皮手套，皮钱包等。");
				builder.create().show();
			}

		});
		xieaddbt1 = (TextView) findViewById(R.id.xieaddbt5);
		// The tag decides the action. The same listener class is set on this row's plus and minus
		// buttons, and its onClick compares the tag string.
		xieaddbt1.setTag("xjxhadd");
		xieaddbt1.setOnClickListener(new xjxihuClickListener());
		xieedt1 = (TextView) findViewById(R.id.xieedt5);
		// The input type is numeric, but the handlers never parse the typed digits. The next plus
		// or minus click overwrites the field with the counter.
		xieedt1.setInputType(InputType.TYPE_CLASS_NUMBER);
		xiesubbt1 = (TextView) findViewById(R.id.xiesubbt5);
		xiesubbt1.setTag("xjxhsub");
		xiesubbt1.setOnClickListener(new xjxihuClickListener());
		allpijuprices1 = (TextView) findViewById(R.id.allpijuprices1);
		// 第二种皮具
		xiangqing2 = (TextView) findViewById(R.id.pijuxq2);
		xiangqing2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				CustomDialog2.Builder builder = new CustomDialog2.Builder(
						PijuActivity1.this);
				// The 120 here must match the unit price used in zjxihuClickListener.
				builder.setMessage("皮衣洗护¥120元/件,包括:皮大衣，皮夹克等，皮羽绒服，皮裤，皮裙，濑兔大衣，翻毛皮衣等。");

				builder.create().show();
			}

		});
		xieaddbt2 = (TextView) findViewById(R.id.xieaddbt6);
		// Row 2 follows the same tag scheme as row 1, with its own zjxh tags and
		// zjxihuClickListener.
		xieaddbt2.setTag("zjxhadd");
		xieaddbt2.setOnClickListener(new zjxihuClickListener());
		xieedt2 = (TextView) findViewById(R.id.xieedt6);
		xieedt2.setInputType(InputType.TYPE_CLASS_NUMBER);
		xiesubbt2 = (TextView) findViewById(R.id.xiesubbt6);
		xiesubbt2.setTag("zjxhsub");
		xiesubbt2.setOnClickListener(new zjxihuClickListener());
		allpijuprices2 = (TextView) findViewById(R.id.allpijuprices2);
		// 第三种皮具
		xiangqing3 = (TextView) findViewById(R.id.pijuxq3);
		xiangqing3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				CustomDialog2.Builder builder = new CustomDialog2.Builder(
						PijuActivity1.this);
				// The 200 here must match the unit price used in djxihuClickListener.
				builder.setMessage("皮毛一体洗护¥200元/件,包括:皮毛大衣，裘皮大衣，貂皮大衣，皮毛夹克，皮毛床毯，皮毛外套等。");
				builder.create().show();
			}

		});
		xieaddbt3 = (TextView) findViewById(R.id.xieaddbt7);
		// Row 3 uses the djxh tags, which are checked only by djxihuClickListener.
		xieaddbt3.setTag("djxhadd");
		xieaddbt3.setOnClickListener(new djxihuClickListener());
		xieedt3 = (TextView) findViewById(R.id.xieedt7);
		xieedt3.setInputType(InputType.TYPE_CLASS_NUMBER);
		xiesubbt3 = (TextView) findViewById(R.id.xiesubbt7);
		xiesubbt3.setTag("djxhsub");
		xiesubbt3.setOnClickListener(new djxihuClickListener());
		allpijuprices3 = (TextView) findViewById(R.id.allpijuprices3);
		// 第四种皮具
		xiangqing4 = (TextView) findViewById(R.id.pijuxq4);
		xiangqing4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				CustomDialog2.Builder builder = new CustomDialog2.Builder(
						PijuActivity1.this);
				// The 80 shown here matches the unit price used in xjhuliClickListener.
				builder.setMessage("小件护理¥80元/件,包括:鞋，腰带，钱包，围巾，皮帽，皮手套等。");
				builder.create().show();
			}

		});
		xieaddbt4 = (TextView) findViewById(R.id.xieaddbt8);
		xieaddbt4.setTag("xjhladd");
		xieaddbt4.setOnClickListener(new xjhuliClickListener());
		xieedt4 = (TextView) findViewById(R.id.xieedt8);
		xieedt4.setInputType(InputType.TYPE_CLASS_NUMBER);
		xiesubbt4 = (TextView) findViewById(R.id.xiesubbt8);
		xiesubbt4.setTag("xjhlsub");
		xiesubbt4.setOnClickListener(new xjhuliClickListener());
		// Row 4 writes its subtotal into allpijuprices5, because allpijuprices4 holds the
		// order total. Rows 5 and 6 use allpijuprices6 and allpijuprices7.
		allpijuprices5 = (TextView) findViewById(R.id.allpijuprices5);
		// 第五种皮具
		xiangqing5 = (TextView) findViewById(R.id.pijuxq5);
		xiangqing5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				CustomDialog2.Builder builder = new CustomDialog2.Builder(
						PijuActivity1.this);
				// The 150 shown here matches the unit price used in zjhuliClickListener.
				builder.setMessage("中间护理¥150元/件,包括:手包，小包(40*40cm),靴子(20cm以上)，皮夹克，披马甲，皮裤，皮裙等。");
				builder.create().show();
			}

		});
		xieaddbt5 = (TextView) findViewById(R.id.xieaddbt9);
		xieaddbt5.setTag("zjhladd");
		xieaddbt5.setOnClickListener(new zjhuliClickListener());
		xieedt5 = (TextView) findViewById(R.id.xieedt9);
		xieedt5.setInputType(InputType.TYPE_CLASS_NUMBER);
		xiesubbt5 = (TextView) findViewById(R.id.xiesubbt9);
		xiesubbt5.setTag("zjhlsub");
		xiesubbt5.setOnClickListener(new zjhuliClickListener());
		allpijuprices6 = (TextView) findViewById(R.id.allpijuprices6);
		// 第六种皮具
		xiangqing6 = (TextView) findViewById(R.id.pijuxq6);
		xiangqing6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				CustomDialog2.Builder builder = new CustomDialog2.Builder(
						PijuActivity1.this);
				// The 240 shown here matches the unit price used in djhuliClickListener.
				builder.setMessage("大件护理¥240元/件,包括:手包，大包(40*40cm),皮大衣，皮羽绒等。");
				builder.create().show();
			}

		});
		xieaddbt6 = (TextView) findViewById(R.id.xieaddbt10);
		xieaddbt6.setTag("djhladd");
		xieaddbt6.setOnClickListener(new djhuliClickListener());
		xieedt6 = (TextView) findViewById(R.id.xieedt10);
		xieedt6.setInputType(InputType.TYPE_CLASS_NUMBER);
		xiesubbt6 = (TextView) findViewById(R.id.xiesubbt10);
		xiesubbt6.setTag("djhlsub");
		xiesubbt6.setOnClickListener(new djhuliClickListener());
		allpijuprices7 = (TextView) findViewById(R.id.allpijuprices7);

		// 总数/下单
		allpijuprices4 = (TextView) findViewById(R.id.allpijuprices4);
		jiagebeforecoupon = (LinearLayout) findViewById(R.id.jiagebeforecoupon);
		// The coupon arrow and the coupon label lead to the same check, each through its own
		// pijuCouponListener instance.
		couponnext = (ImageView) findViewById(R.id.couponnext1);
		couponnext.setOnClickListener(new pijuCouponListener());
		pijunext = (TextView) findViewById(R.id.pijunext);
		// xiadanListener chooses which price to send from the visibility of
		// pijupricesaftercountLin.
		pijunext.setOnClickListener(new xiadanListener());
		pijumemo = (EditText) findViewById(R.id.pijumemo);
		pijuCoupon = (TextView) findViewById(R.id.pijuCoupon);
		pijuCoupon.setOnClickListener(new pijuCouponListener());
		// Its visibility is the flag for an applied coupon. onActivityResult shows it, and every
		// drop of a coupon hides it.
		pijupricesaftercountLin = (LinearLayout) findViewById(R.id.pijupricesaftercountLin);
		pijupricesaftercount = (TextView) findViewById(R.id.pijupricesaftercount);
		
		//得到保存在xml中的手机号码
		share = getSharedPreferences("userPhoneNumber", Context.MODE_PRIVATE);
		// It is "" when no number is stored. The order and coupon buttons read it again, since the
		// user may log in on the register screen and come back.
		userNumber = share.getString("phoneNumber", "");
		
	}

	@Override
	public void onClick(View v) {
		// Only the two back controls reach this method. The other views have their own listeners,
		// so the default case does nothing.
		switch (v.getId()) {
		case R.id.backpj:
			this.finish();
			break;
		case R.id.backpj2:
			this.finish();
			break;
		default:
			break;
		}
	}

	// 优惠券界面返回过来的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked, so any RESULT_OK reply is treated as coming from the
		// coupon screen. Other result codes leave the current coupon state as it is.
		switch (resultCode) {
		case RESULT_OK:
			// The extras are used without a null check, so a RESULT_OK reply must carry them,
			// including couponname.
			Bundle b = data.getExtras(); // 回传的Intent中的数据
			String couponname = b.getString("couponname");// 回传的优惠券名称
			// A coupon whose name contains 袋 is refused with a notice and nothing else changes.
			// Any coupon applied earlier stays applied.
			if (couponname.contains("袋")) {
				CustomDialog.Builder builder = new CustomDialog.Builder(
						PijuActivity1.this);
				builder.setTitle("提示").setMessage("仅袋洗可用")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
			} else {
				coupontype = b.getString("coupontype");
				Coupon_id = b.getString("Coupon_id");
				// Float.parseFloat throws on a missing or non-numeric value, so the coupon screen
				// has to send a number in coupontype.
				flcoupontype = Float.parseFloat(coupontype);
				coupon_memo = b.getString("coupon_memo");
				// The total is read back from its label rather than from num. After any row click
				// both hold the same value.
				String beforecount = allpijuprices4.getText().toString()
						.trim();
				if (coupon_memo.equals("1")) {
					// Factor coupon: a total of 150 with factor 0.85 gives 127.5.
					aftercount = Float.parseFloat(beforecount) * flcoupontype;
					// Math.round(float) returns an int. The cast to float and the division by 100
					// keep two decimals, so 127.5 becomes round(12750) / 100 = 127.5.
					aftercount = (float) Math.round(aftercount * 100) / 100;
				} else if (coupon_memo.equals("2")) {
					// Amount coupon: the value is added with no rounding. With a total of 150 and
					// coupontype "-20", aftercount is 130.
					aftercount = Float.parseFloat(beforecount) + flcoupontype;
				}
				System.out.println("flcoupontype：" + flcoupontype);
				System.out.println("打折后的价钱：" + aftercount);
				// Applying the coupon swaps the two price lines. The after-coupon line shows the
				// price rounded to a whole number.
				pijuCoupon.setText(couponname);
				pijupricesaftercountLin.setVisibility(View.VISIBLE);
				jiagebeforecoupon.setVisibility(View.GONE);
				pijupricesaftercount.setText(Math.round(aftercount) + "");
			}
			break;
		}
	}

	/**
	 * Row 1 handler at 30 per item. Plus raises num1. Minus lowers it down to 0 and drops the
	 * coupon if the total falls under 50. An empty count field resets the row to 0.
	 */
	class xjxihuClickListener implements OnClickListener {
		public void onClick(View v) {
			// Only whether the text is empty matters here. The count always comes from num1, never
			// from the field.
			String numString = xieedt1.getText().toString();
			if (numString != null && !numString.equals("")) {
				if (v.getTag().equals("xjxhadd")) {
					// Raising a count can only raise the total, so this branch does not check
					// against 50.
					num1 += 1;
					if (num1 < 0) {
						num1 -= 1;
						Toast.makeText(PijuActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {
						xieedt1.setText(String.valueOf(num1));
						xiesubbt1.setVisibility(View.VISIBLE);
						// The subtotal comes from the counter: num1 = 4 gives 120.
						num11 = num1 * 30;
						allpijuprices1.setText(String.valueOf(num11));
						// The total is rebuilt from all six cached subtotals, so each row handler
						// must keep its own subtotal field current.
						num = num11 + num21 + num31 + num41 + num51 + num61;
						// The coupon price is recomputed here only when a coupon kind is set. With
						// "" neither branch runs and aftercount keeps its earlier value.
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype;
						}
						System.out.println("打折后的价钱：" + aftercount);
						allpijuprices4.setText(String.valueOf(num));
						// The price is rounded to whole yuan for display, while aftercount itself
						// keeps the fraction.
						pijupricesaftercount.setText(Math.round(aftercount)
								+ "");
					}
				} else if (v.getTag().equals("xjxhsub")) {
					// The count is stepped down first and the step is undone if it goes negative,
					// which holds the count at 0 at the lowest.
					num1 -= 1;
					if (num1 < 0) {
						num1 += 1;
					} else {
						xieedt1.setText(String.valueOf(num1));
						// The minus button is hidden at 0, so the row can't be lowered further
						// from the screen.
						if (num1 == 0) {
							xiesubbt1.setVisibility(View.GONE);
						} else {
							xiesubbt1.setVisibility(View.VISIBLE);
						}
						num11 = num1 * 30;
						allpijuprices1.setText(String.valueOf(num11));
						num = num11 + num21 + num31 + num41 + num51 + num61;
						allpijuprices4.setText(String.valueOf(num));
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
							// Lowering the count, or emptying a field, can take the total under 50. When that
							// happens the coupon is dropped: the label is reset, the plain total
							// is shown again, and coupon_memo is cleared so later totals skip
							// coupon math.
							if(num<50){
								// The notice is only shown. The coupon state is reset right after
								// it, not when the dialog is dismissed.
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin
										.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								// Clearing the kind stops later handlers from recomputing
								// aftercount. xiadanListener then sends the plain total, because
								// the after-coupon line is hidden.
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						} else if (coupon_memo.equals("2")) {
							// Amount coupons follow the same under-50 rule as factor coupons.
							aftercount = num + flcoupontype;
							if(num<50){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin
										.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						}
					}
				}
			} else {
				// An empty count field resets the row: its counter becomes 0, its field shows "0",
				// and the total is rebuilt.
				num1 = 0;
				xieedt1.setText(String.valueOf(num1));
				num11 = num1 * 30;
				allpijuprices1.setText(String.valueOf(num11));
				System.out.println("春装价钱：" + String.valueOf(allpijuprices1));
				num = num11 + num21 + num31 + num41 + num51 + num61;
				allpijuprices4.setText(String.valueOf(num));
				if (coupon_memo.equals("1")) {
					aftercount = num * flcoupontype;
				} else if (coupon_memo.equals("2")) {
					aftercount = num + flcoupontype;
				}
				pijupricesaftercount.setText(Math.round(aftercount) + "");
				// This runs after the total is refreshed, so the 50 check sees the new value of
				// num.
				dropCouponUnder50();
			}
		}
	}

	/**
	 * This is row 2 (120 per item), with the same rules as xjxihuClickListener.
	 */
	class zjxihuClickListener implements OnClickListener {
		public void onClick(View v) {
			String numString = xieedt2.getText().toString();
			if (numString != null && !numString.equals("")) {
				// Plus on row 2: one item already adds 120, enough by itself to pass the coupon
				// threshold of 50.
				if (v.getTag().equals("zjxhadd")) {
					num2 += 1;
					if (num2 < 0) {
						num2 -= 1;
						Toast.makeText(PijuActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {
						xieedt2.setText(String.valueOf(num2));
						xiesubbt2.setVisibility(View.VISIBLE);
						// For example, num2 = 2 gives 240.
						num21 = num2 * 120;
						allpijuprices2.setText(String.valueOf(num21));
						num = num11 + num21 + num31 + num41 + num51 + num61;
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype;
						}
						System.out.println("打折后的价钱：" + aftercount);
						allpijuprices4.setText(String.valueOf(num));
						pijupricesaftercount.setText(Math.round(aftercount)
								+ "");
					}
				} else if (v.getTag().equals("zjxhsub")) {
					// Minus on row 2 undoes the step if it goes below 0, like row 1.
					num2 -= 1;
					if (num2 < 0) {
						num2 += 1;
					} else {
						xieedt2.setText(String.valueOf(num2));
						if (num2 == 0) {
							xiesubbt2.setVisibility(View.GONE);
						} else {
							xiesubbt2.setVisibility(View.VISIBLE);
						}
						num21 = num2 * 120;
						allpijuprices2.setText(String.valueOf(num21));
						num = num11 + num21 + num31 + num41 + num51 + num61;
						allpijuprices4.setText(String.valueOf(num));
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
							// Dropping from 1 item to 0 on this row takes a total of 150 (with one
							// row-1 item) down to 30, which removes the coupon.
							if(num<50){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin
										.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype;
							if(num<50){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin
										.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						}
					}
				}
			} else {
				num2 = 0;
				xieedt2.setText(String.valueOf(num2));
				num21 = num2 * 120;
				allpijuprices2.setText(String.valueOf(num21));
				num = num11 + num21 + num31 + num41 + num51 + num61;
				if (coupon_memo.equals("1")) {
					aftercount = num * flcoupontype;
				} else if (coupon_memo.equals("2")) {
					aftercount = num + flcoupontype;
				}
				System.out.println("打折后的价钱：" + aftercount);
				allpijuprices4.setText(String.valueOf(num + ""));
				pijupricesaftercount.setText(Math.round(aftercount) + "");
				// Like the other rows, an emptied field ends with the under-50 coupon check.
				dropCouponUnder50();
			}
		}
	}

	/**
	 * This is row 3 (200 per item), with the same rules as xjxihuClickListener.
	 */
	class djxihuClickListener implements OnClickListener {
		public void onClick(View v) {
			String numString = xieedt3.getText().toString();
			if (numString != null && !numString.equals("")) {
				if (v.getTag().equals("djxhadd")) {
					num3 += 1;
					if (num3 < 0) {
						num3 -= 1;
						Toast.makeText(PijuActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {
						xieedt3.setText(String.valueOf(num3));
						xiesubbt3.setVisibility(View.VISIBLE);
						// For example, num3 = 1 gives 200.
						num31 = num3 * 200;
						allpijuprices3.setText(String.valueOf(num31));
						num = num11 + num21 + num31 + num41 + num51 + num61;
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype;
						}
						System.out.println("打折后的价钱：" + aftercount);
						allpijuprices4.setText(String.valueOf(num));
						pijupricesaftercount.setText(Math.round(aftercount)
								+ "");
					}
				} else if (v.getTag().equals("djxhsub")) {
					num3 -= 1;
					if (num3 < 0) {
						num3 += 1;
					} else {
						xieedt3.setText(String.valueOf(num3));
						// The minus button is hidden at 0 and shown otherwise, as in the other
						// rows.
						xiesubbt3.setVisibility(num3 == 0 ? View.GONE : View.VISIBLE);
						num31 = num3 * 200;
						allpijuprices3.setText(String.valueOf(num31));
						num = num11 + num21 + num31 + num41 + num51 + num61;
						allpijuprices4.setText(String.valueOf(num));
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
							if(num<50){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin
										.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype;
							if(num<50){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin
										.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						}
					}
				}
			} else {
				num3 = 0;
				xieedt3.setText(String.valueOf(num3));
				num31 = num3 * 200;
				allpijuprices3.setText(String.valueOf(num31));
				System.out.println("冬装价钱：" + String.valueOf(allpijuprices3));
				num = num11 + num21 + num31 + num41 + num51 + num61;
				if (coupon_memo.equals("1")) {
					aftercount = num * flcoupontype;
				} else if (coupon_memo.equals("2")) {
					aftercount = num + flcoupontype;
				}
				System.out.println("打折后的价钱：" + aftercount);
				allpijuprices4.setText(num + "");
				pijupricesaftercount.setText(Math.round(aftercount) + "");
				// The under-50 coupon check runs only after the total label has been rewritten.
				dropCouponUnder50();
			}

		}
	}

	/**
	 * This is row 4 (80 per item). Its subtotal goes to allpijuprices5.
	 */
	class xjhuliClickListener implements OnClickListener {
		public void onClick(View v) {
			String numString = xieedt4.getText().toString();
			if (numString != null && !numString.equals("")) {
				if (v.getTag().equals("xjhladd")) {
					num4 += 1;
					if (num4 < 0) {
						num4 -= 1;
						Toast.makeText(PijuActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {
						xieedt4.setText(String.valueOf(num4));
						xiesubbt4.setVisibility(View.VISIBLE);
						// For example, num4 = 1 gives 80.
						num41 = num4 * 80;
						allpijuprices5.setText(String.valueOf(num41));
						num = num11 + num21 + num31 + num41 + num51 + num61;
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype;
						}
						System.out.println("打折后的价钱：" + aftercount);
						allpijuprices4.setText(String.valueOf(num));
						pijupricesaftercount.setText(Math.round(aftercount)
								+ "");
					}
				} else if (v.getTag().equals("xjhlsub")) {
					num4 -= 1;
					if (num4 < 0) {
						num4 += 1;
					} else {
						xieedt4.setText(String.valueOf(num4));
						if (num4 == 0) {
							xiesubbt4.setVisibility(View.GONE);
						} else {
							xiesubbt4.setVisibility(View.VISIBLE);
						}
						// The subtotal is written to allpijuprices5, not allpijuprices4, because
						// allpijuprices4 holds the order total.
						num41 = num4 * 80;
						allpijuprices5.setText(String.valueOf(num41));
						num = num11 + num21 + num31 + num41 + num51 + num61;
						System.out.println("打折后的价钱：" + aftercount);
						allpijuprices4.setText(String.valueOf(num));
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
							if(num<50){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin
										.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype;
							if(num<50){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin
										.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						}
					}
				}
			} else {
				num4 = 0;
				xieedt4.setText(String.valueOf(num4));
				num41 = num4 * 80;
				allpijuprices5.setText(String.valueOf(num41));
				System.out.println("春装价钱：" + String.valueOf(allpijuprices5));
				num = num11 + num21 + num31 + num41 + num51 + num61;
				if (coupon_memo.equals("1")) {
					aftercount = num * flcoupontype;
				} else if (coupon_memo.equals("2")) {
					aftercount = num + flcoupontype;
				}
				System.out.println("打折后的价钱：" + aftercount);
				allpijuprices4.setText(String.valueOf(num));
				pijupricesaftercount.setText(Math.round(aftercount) + "");
				dropCouponUnder50();
			}
		}
	}

	/**
	 * This is row 5 (150 per item). Its subtotal goes to allpijuprices6.
	 */
	class zjhuliClickListener implements OnClickListener {
		public void onClick(View v) {
			String numString = xieedt5.getText().toString();
			if (numString != null && !numString.equals("")) {
				if (v.getTag().equals("zjhladd")) {
					num5 += 1;
					if (num5 < 0) {
						num5 -= 1;
						Toast.makeText(PijuActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {
						xieedt5.setText(String.valueOf(num5));
						xiesubbt5.setVisibility(View.VISIBLE);
						// For example, num5 = 2 gives 300.
						num51 = num5 * 150;
						allpijuprices6.setText(String.valueOf(num51));
						num = num11 + num21 + num31 + num41 + num51 + num61;
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype;
						}
						System.out.println("打折后的价钱：" + aftercount);
						allpijuprices4.setText(String.valueOf(num));
						pijupricesaftercount.setText(Math.round(aftercount)
								+ "");
					}
				} else if (v.getTag().equals("zjhlsub")) {
					num5 -= 1;
					if (num5 < 0) {
						num5 += 1;
					} else {
						xieedt5.setText(String.valueOf(num5));
						if (num5 == 0) {
							xiesubbt5.setVisibility(View.GONE);
						} else {
							xiesubbt5.setVisibility(View.VISIBLE);
						}
						num51 = num5 * 150;
						// Row 5 writes its subtotal into allpijuprices6.
						allpijuprices6.setText(String.valueOf(num51));
						num = num11 + num21 + num31 + num41 + num51 + num61;
						System.out.println("打折后的价钱：" + aftercount);
						allpijuprices4.setText(String.valueOf(num));
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
							if(num<50){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin
										.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype;
							if(num<50){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin
										.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						}
					}
				}
			} else {
				num5 = 0;
				xieedt5.setText(String.valueOf(num5));
				num51 = num5 * 150;
				allpijuprices6.setText(String.valueOf(num51));
				System.out.println("春装价钱：" + String.valueOf(allpijuprices6));
				num = num11 + num21 + num31 + num41 + num51 + num61;
				if (coupon_memo.equals("1")) {
					aftercount = num * flcoupontype;
				} else if (coupon_memo.equals("2")) {
					aftercount = num + flcoupontype;
				}
				System.out.println("打折后的价钱：" + aftercount);
				allpijuprices4.setText(String.valueOf(num));
				pijupricesaftercount.setText(Math.round(aftercount) + "");
				dropCouponUnder50();
			}
		}
	}

	/**
	 * This is row 6 (240 per item). Its subtotal goes to allpijuprices7.
	 */
	class djhuliClickListener implements OnClickListener {
		public void onClick(View v) {
			String numString = xieedt6.getText().toString();
			if (numString != null && !numString.equals("")) {
				if (v.getTag().equals("djhladd")) {
					num6 += 1;
					if (num6 < 0) {
						num6 -= 1;
						Toast.makeText(PijuActivity1.this, "最小为0",
								Toast.LENGTH_SHORT).show();
					} else {
						xieedt6.setText(String.valueOf(num6));
						xiesubbt6.setVisibility(View.VISIBLE);
						// For example, num6 = 1 gives 240.
						num61 = num6 * 240;
						allpijuprices7.setText(String.valueOf(num61));
						num = num11 + num21 + num31 + num41 + num51 + num61;
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype;
						}
						System.out.println("打折后的价钱：" + aftercount);
						allpijuprices4.setText(String.valueOf(num));
						pijupricesaftercount.setText(Math.round(aftercount)
								+ "");
					}
				} else if (v.getTag().equals("djhlsub")) {
					num6 -= 1;
					if (num6 < 0) {
						num6 += 1;
					} else {
						xieedt6.setText(String.valueOf(num6));
						if (num6 == 0) {
							xiesubbt6.setVisibility(View.GONE);
						} else {
							xiesubbt6.setVisibility(View.VISIBLE);
						}
						num61 = num6 * 240;
						// Row 6 writes its subtotal into allpijuprices7.
						allpijuprices7.setText(String.valueOf(num61));
						num = num11 + num21 + num31 + num41 + num51 + num61;
						allpijuprices4.setText(String.valueOf(num));
						if (coupon_memo.equals("1")) {
							aftercount = num * flcoupontype;
							if(num<50){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin
										.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math
										.round(aftercount) + "");
							}
						} else if (coupon_memo.equals("2")) {
							aftercount = num + flcoupontype;
							if(num<50){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										PijuActivity1.this);
								builder.setTitle("提示").setMessage("订单不满50不能使用优惠劵")
										.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,int which) {
												dialog.dismiss();

											}
										}).create().show();
								pijuCoupon.setText("请选择优惠劵");
								pijupricesaftercountLin.setVisibility(View.GONE);
								jiagebeforecoupon.setVisibility(View.VISIBLE);
								coupon_memo = "";
							}else{
								System.out.println("打折后的价钱：" + aftercount);
								pijupricesaftercount.setText(Math.round(aftercount) + "");
							}
						}
					}
				}
			} else {
				num6 = 0;
				xieedt6.setText(String.valueOf(num6));
				num61 = num6 * 240;
				allpijuprices7.setText(String.valueOf(num61));
				System.out.println("春装价钱：" + String.valueOf(allpijuprices7));
				num = num11 + num21 + num31 + num41 + num51 + num61;
				if (coupon_memo.equals("1")) {
					aftercount = num * flcoupontype;
				} else if (coupon_memo.equals("2")) {
					aftercount = num + flcoupontype;
				}
				System.out.println("打折后的价钱：" + aftercount);
				allpijuprices4.setText(String.valueOf(num));
				pijupricesaftercount.setText(Math.round(aftercount) + "");
				dropCouponUnder50();
			}
		}
	}

	class pijuCouponListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The same threshold of 50 used by the minus handlers applies here: below it the
			// coupon screen is not opened. The dialog's button has a null listener, so the
			// platform dialog just closes.
			if (num < 50) {
				new AlertDialog.Builder(PijuActivity1.this)
						.setTitle("提示")
						.setMessage("订单不满50不能使用优惠劵")
						.setPositiveButton("确定",null).show();
			} else {
				Intent intent = new Intent(PijuActivity1.this,
						CouponActivity.class);
				userNumber = share.getString("phoneNumber", "");
				// The number is passed as phoneNum. It can be "" when nobody is logged in, because
				// no check is made here.
				intent.putExtra("phoneNum", userNumber);
				// The reply is handled in onActivityResult.
				startActivityForResult(intent, requestCode);
			}
		}
	}

	// An emptied count field takes the total down too: under 50 the coupon is dropped as on minus.
	private void dropCouponUnder50() {
		// The non-empty coupon_memo test keeps the notice from showing when no coupon is applied.
		// For example, emptying row 2 from a total of 150 with a coupon leaves 30, which drops the
		// coupon.
		if (num < 50 && !coupon_memo.equals("")) {
			new CustomDialog.Builder(PijuActivity1.this).setTitle("提示")
					.setMessage("订单不满50不能使用优惠劵")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
			pijuCoupon.setText("请选择优惠劵");
			pijupricesaftercountLin.setVisibility(View.GONE);
			jiagebeforecoupon.setVisibility(View.VISIBLE);
			coupon_memo = "";
		}
	}

	/**
	 * Order button. It needs a stored phone number and then at least one item before
	 * AppointActivity is started.
	 */
	class xiadanListener implements OnClickListener {
		public void onClick(View v) {
			userNumber = share.getString("phoneNumber", "");
			// Without a login the user is sent to RegistActivity. This screen is not finished, so
			// the order can be placed on return.
			if ("".equals(userNumber)) {
				Toast.makeText(PijuActivity1.this, "您还没登录，请登录", Toast.LENGTH_LONG)
						.show();
				Intent intent2 = new Intent(PijuActivity1.this,
						RegistActivity.class);
				startActivity(intent2);
			} else {
				// Counts are checked rather than the total, so a single item in any row allows
				// ordering.
				if (num1 != 0 || num2 != 0 || num3 != 0 || num4 != 0
						|| num5 != 0 || num6 != 0) {
					String qitamemo = pijumemo.getText().toString();
					Intent intent = new Intent(PijuActivity1.this,
							AppointActivity.class);
					// A visible after-coupon line means a coupon is applied. aftercount is sent as
					// a float; on the row-handler paths it is not rounded, while the screen shows
					// it rounded.
					if (pijupricesaftercountLin.getVisibility() == View.VISIBLE) {
						intent.putExtra("allprices", aftercount);
						System.out.println("选择了优惠券");
					} else {
						intent.putExtra("allprices", 
								Float.parseFloat(allpijuprices4.getText().toString().trim()));
					}
					// allpriceBef is always the total before any coupon, parsed from its label.
					intent.putExtra("allpriceBef", Float.parseFloat(allpijuprices4.getText().toString().trim()));
					intent.putExtra("flag", "皮具");
					// The item summary is built from the six counters that the price uses, in row
					// order. Each unit price is in parentheses, and the string ends with ";".
					String clothesinbag = "洗护(30)x" + num1 + ",洗护(120)x"
							+ num2 + ",洗护(200)x" + num3
							+ ",护理(80)x" + num4 + ",护理(150)x" + num5
							+ ",护理(240)x" + num6 + ";";
					// With counts 2, 0, 1, 0, 0, 0 the summary reads
					// 洗护(30)x2,洗护(120)x0,洗护(200)x1,护理(80)x0,护理(150)x0,护理(240)x0;.
					intent.putExtra("memo", qitamemo);
					intent.putExtra("clothesinbag", clothesinbag);
					// Only a coupon still applied (its price line shown) is sent; a dropped one is not.
					intent.putExtra("Coupon_id", pijupricesaftercountLin.getVisibility() == View.VISIBLE ? Coupon_id : null);
					// This screen stays open, so going back from AppointActivity returns to the
					// same counts.
					startActivity(intent);
				} else {
					Toast.makeText(PijuActivity1.this, "数量必须大于0", Toast.LENGTH_LONG).show();
				}

			}

		}
	}

	 /** 
     * 屏幕判断是否应该隐藏软件盘 
     *  
     * @param v 
     *            当前加载软键盘的view 
     * @param ev 
     *            触摸事件 
     * @return 点击位置不在文本框内时返回true
     */  
    public boolean isClickEt(View v, MotionEvent ev) {  
        // The result is false unless the focused view is an EditText. A null focus also gives
        // false, so dispatchTouchEvent never reaches for the window token of a null view.
        boolean bFlag = false;  
        if ((v != null) && (v instanceof EditText)) {  
            int in[] = { 0, 0 };  
            int top, left, left2, top2;  
            float downX, downY;  
            // The view's bounds are taken in window coordinates and compared with the event's x
            // and y. The comparisons are strict, so a touch exactly on an edge counts as outside.
            v.getLocationInWindow(in);  
            left = in[0];  
            top = in[1];  
            left2 = left + v.getWidth();  
            top2 = top + v.getHeight();  
            downX = ev.getX();  
            downY = ev.getY();  
            if ((downX > left) && (downX < left2) && (downY > top)  
                    && (downY < top2)) {  
                bFlag = false;// 点击的是文本框  
            } else {  
                bFlag = true;// 点击的不是文本框  
            }  
        }  
        return bFlag;  
    }  
  
    /** 
     * 重写该方法达到使触摸其他位置关闭输入法的操作 
     */  
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        boolean dis = false;  
        // Only the first touch of a gesture can close the keyboard. The event is then passed on as
        // usual, so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
            View v = getCurrentFocus();  
            if (isClickEt(v, ev)) {  
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
                if (imm != null) {  
                    // The keyboard is hidden using the focused EditText's window token. Focus
                    // itself is not cleared.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏  
  
                }  
            }  
            dis = super.dispatchTouchEvent(ev);  
        } else {  
            // For the rest of the gesture the window's views get the event first, and the
            // activity's onTouchEvent runs only when none of them takes it.
            if (this.getWindow().superDispatchTouchEvent(ev))  
                dis = true;  
            else  
                dis = onTouchEvent(ev);  
        }  
  
        return dis;  
  
    }  
}
