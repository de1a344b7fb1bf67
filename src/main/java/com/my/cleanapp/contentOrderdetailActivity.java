/*
 * Shows an order that was just placed and lets the user pay for it or cancel it. The order arrives
 * as a Serializable Intent extra, and the coupon id, if any, as a separate string. The phone
 * number comes from the same preferences file as the login number. Paying sends the coupon
 * deletion first, then the payment; cancelling sends the cancel request and leaves the screen at
 * once.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.calbelio.app.util.LoadDataUtil;
import com.my.model.Order;
import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

/**
 * 下单后的订单详情：确认付款或取消订单
 */
public class contentOrderdetailActivity extends Activity implements OnClickListener {
	private Order order;
	// 用了的优惠券id，没用时为空
	private String coupon;
	private String userNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentorderdetail);
		ExitApplication.getInstance().AddActivity(this);
		// The order must be present: initViews reads it straight away, so a missing extra fails
		// here.
		order = (Order) getIntent().getSerializableExtra("orderdetail");
		coupon = getIntent().getStringExtra("coupon");
		SharedPreferences share = getSharedPreferences("userPhoneNumber", Context.MODE_PRIVATE);
		// Used only as the owner when deleting the coupon. It is "" if no number was saved.
		userNumber = share.getString("phoneNumber", "");
		initViews();
	}

	private void initViews() {
		findViewById(R.id.orderdetailback).setOnClickListener(this);
		((TextView) findViewById(R.id.contentdigndanbianhao)).setText(order.getPk_orderID());
		((TextView) findViewById(R.id.contentdigndanzonge)).setText("¥" + order.getO_total());
		((TextView) findViewById(R.id.contentchuangjianshijian)).setText(order.getO_order_time());
		((TextView) findViewById(R.id.contentyuyueshijian)).setText(order.getO_take_time());
		((TextView) findViewById(R.id.contentyiwu)).setText(order.getO_type_g1() + "：" + order.getO_clothes());
		((TextView) findViewById(R.id.contentxuexiaomingzi)).setText(order.getO_school_name());
		((TextView) findViewById(R.id.contentdizhi)).setText(order.getU_address());
		((TextView) findViewById(R.id.contentlianxiren)).setText(order.getO_name() + "（" + order.getO_sex() + "）");
		((TextView) findViewById(R.id.contentlianxifangshi)).setText(order.getU_phone_num());
		((TextView) findViewById(R.id.contentbeizhu)).setText(order.getO_memo());
		((TextView) findViewById(R.id.contentzhuangtai)).setText(order.getO_state());
		((TextView) findViewById(R.id.usercoupon)).setText(hasCoupon() ? "已使用优惠券" : "未使用优惠券");
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	private boolean hasCoupon() {
		// Only a non-empty id counts; any non-empty text, even whitespace, is taken as a coupon.
		return coupon != null && coupon.length() > 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderdetailback:
			finish();
			break;
		case R.id.submit:
			// 用了优惠券就从用户那里删掉
			if (hasCoupon()) {
				// Sent before the payment request and whatever that request's outcome, so the
				// coupon is deleted even if payment later fails.
				LoadDataUtil.postDeleteCoupon(this, coupon, userNumber);
			}
			// 付款成功后回到订单页
			LoadDataUtil.postPayOrder(this, order.getPk_orderID());
			break;
		case R.id.cancel:
			// The screen closes right after the request is started, without waiting for its
			// result.
			LoadDataUtil.postCloseOrderxiadan(this, order.getPk_orderID());
			finish();
			break;
		}
	}
}
