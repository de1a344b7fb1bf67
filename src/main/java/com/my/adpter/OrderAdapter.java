/*
 * Shows in-service orders by reusing the read-only row binding of OverOrderAdapter with a row
 * layout that has a cancel button. Each getView attaches a click listener for that row's order.
 * Confirming the dialog sends the cancel requests and removes the order from the list shared with
 * the caller.
 */
package com.my.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calbelio.app.util.LoadDataUtil;
import com.my.cleanapp.OrderActivity;
import com.my.model.Order;
import com.my.util.MyDialog;
import com.my.xinxidaixi.R;

import java.util.List;

/**
 * 服务中的订单：每行显示订单号、下单时间、衣物、总额和状态，可以取消订单
 */
public class OrderAdapter extends OverOrderAdapter {
	// 用户电话，取消订单时退还优惠券用
	private String phone;

	public OrderAdapter(Context context, List<Order> list, String phone) {
		super(context, list, R.layout.order_list_contents);
		this.phone = phone;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		// The listener is set again on every call, because a recycled row may have been showing a
		// different order.
		final Order order = list.get(position);
		row.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelDialog(order);
			}
		});
		return row;
	}

	/**
	 * 确认后取消订单：通知服务器，已付款（优惠券已扣掉）的退还优惠券，下次强制刷新，并从列表中去掉这一行
	 */
	private void showCancelDialog(final Order order) {
		final MyDialog dialog = new MyDialog(context, R.style.my_dialog_style);
		dialog.setTitle("取消订单");
		dialog.setMessage("确定要取消订单 " + order.getPk_orderID() + " 吗？");
		dialog.setPositiveButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoadDataUtil.postCloseOrder(context, order.getPk_orderID());
				String coupon = order.getO_memo1();
				// A coupon is returned only for paid orders whose coupon id is non-empty and not
				// the text "null".
				if ("已付款".equals(order.getO_state()) && coupon != null && !"".equals(coupon)
						&& !"null".equals(coupon)) {
					LoadDataUtil.postCloseOrderBackCoupon(context, phone, coupon);
				}
				OrderActivity.onflush();
				// This removes the order from the same list object the adapter was built with, so
				// the caller's list changes too. notifyDataSetChanged then redraws the rows.
				list.remove(order);
				notifyDataSetChanged();
				dialog.close();
			}
		});
		dialog.open();
	}
}
