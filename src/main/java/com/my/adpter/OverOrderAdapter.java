/*
 * Binds Order objects to list rows, filling five text fields per row. A recycled row's views are
 * found once and kept in a ViewHolder tag. The row layout is a constructor argument, so any layout
 * passed in must contain all five ids.
 */
package com.my.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.my.model.Order;
import com.my.xinxidaixi.R;

import java.util.List;

/**
 * 已完成（含已取消）的订单：每行显示订单号、下单时间、衣物、总额和状态，只读
 */
public class OverOrderAdapter extends BaseAdapter {
	protected Context context;
	protected List<Order> list;
	// 每行的布局，服务中的订单多一个取消按钮
	private int rowLayout;

	public OverOrderAdapter(Context context, List<Order> list) {
		this(context, list, R.layout.over_order_list_contents);
	}

	/**
	 * Package-private, so only classes in this package, such as the adapter that adds a cancel
	 * button, can choose another row layout.
	 */
	OverOrderAdapter(Context context, List<Order> list, int rowLayout) {
		this.context = context;
		this.list = list;
		this.rowLayout = rowLayout;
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
		// The id is simply the position, so it does not stay with an order when rows are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout params from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(
					rowLayout, null);
			holder = new ViewHolder();
			holder.number = (TextView) convertView.findViewById(R.id.order_number);
			holder.time = (TextView) convertView.findViewById(R.id.chuangjianshijian);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.total = (TextView) convertView.findViewById(R.id.total);
			holder.state = (TextView) convertView.findViewById(R.id.stateText);
			convertView.setTag(holder);
		} else {
			// A recycled row already has its holder. Only the texts below change, and each one is
			// overwritten, so nothing from the previous order is left behind.
			holder = (ViewHolder) convertView.getTag();
		}
		Order order = list.get(position);
		holder.number.setText("订单号：" + order.getPk_orderID());
		holder.time.setText("下单时间：" + order.getO_order_time());
		holder.content.setText("衣物：" + order.getO_clothes());
		// The total is shown as stored, followed by the unit 元, for example "总额：40元".
		holder.total.setText("总额：" + order.getO_total() + "元");
		holder.state.setText("状态：" + order.getO_state());
		return convertView;
	}

	/**
	 * Caches the five text views of one row so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		TextView number;
		TextView time;
		TextView content;
		TextView total;
		TextView state;
	}
}
