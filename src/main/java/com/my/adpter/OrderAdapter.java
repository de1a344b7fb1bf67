package com.my.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbelio.app.util.LoadDataUtil;
import com.my.cleanapp.OrderActivity;
import com.my.model.Order;
import com.my.util.MyDialog;
import com.my.xinxidaixi.R;

import java.util.List;

/**
 * 服务中的订单：每行显示订单号、下单时间、衣物、总额和状态，可以取消订单
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<Order> list;
	// 用户电话，取消订单时退还优惠券用
	private String phone;

	public OrderAdapter(Context context, List<Order> list, String phone) {
		this.context = context;
		this.list = list;
		this.phone = phone;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_list_contents, null);
			holder = new ViewHolder();
			holder.number = (TextView) convertView.findViewById(R.id.order_number);
			holder.time = (TextView) convertView.findViewById(R.id.chuangjianshijian);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.total = (TextView) convertView.findViewById(R.id.total);
			holder.state = (TextView) convertView.findViewById(R.id.stateText);
			holder.cancel = convertView.findViewById(R.id.cancel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Order order = list.get(position);
		holder.number.setText("订单号：" + order.getPk_orderID());
		holder.time.setText("下单时间：" + order.getO_order_time());
		holder.content.setText("衣物：" + order.getO_clothes());
		holder.total.setText("总额：" + order.getO_total() + "元");
		holder.state.setText("状态：" + order.getO_state());
		holder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCancelDialog(order);
			}
		});
		return convertView;
	}

	/**
	 * 确认后取消订单：通知服务器，用过优惠券的退还优惠券，下次强制刷新，并从列表中去掉这一行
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
				if (coupon != null && !"".equals(coupon) && !"null".equals(coupon)) {
					LoadDataUtil.postCloseOrderBackCoupon(context, phone, coupon);
				}
				OrderActivity.onflush();
				list.remove(order);
				notifyDataSetChanged();
				dialog.close();
			}
		});
		dialog.open();
	}

	static class ViewHolder {
		TextView number;
		TextView time;
		TextView content;
		TextView total;
		TextView state;
		View cancel;
	}
}
