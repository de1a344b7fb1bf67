/*
 * Lists the user's coupons and returns the chosen one to the screen that started this one. A
 * worker thread writes the coupons field, then sends message 0x3000. The main-thread Handler reads
 * the field and either shows a hint or attaches the adapter. A tap puts the coupon's fields into
 * the result and finishes.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbelio.app.util.LoadDataUtil;
import com.my.model.Coupon;
import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 我的优惠券：点击一张券，把它带回下单页面
 */
public class CouponActivity extends Activity {
	private TextView couponback;
	private ListView couponlist;
	/**
	 * Written on the worker thread and read on the main thread only after message 0x3000 arrives.
	 */
	private List<Coupon> coupons;
	private String phoneNum;
	private ExecutorService exec = Executors.newSingleThreadExecutor();
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon);
		ExitApplication.getInstance().AddActivity(this);
		phoneNum = getIntent().getStringExtra("phoneNum");
		couponback = (TextView) findViewById(R.id.couponback);
		couponback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		couponlist = (ListView) findViewById(R.id.couponlist);
		couponlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter shows coupons in list order, so the clicked position indexes
				// straight into this list. Rows exist only after a non-empty list has loaded.
				Coupon coupon = coupons.get(position);
				Intent data = new Intent();
				data.putExtra("Coupon_id", coupon.getPk_coupon_id());
				data.putExtra("couponname", coupon.getC_name());
				data.putExtra("coupontype", coupon.getC_value());
				data.putExtra("coupon_memo", coupon.getC_memo());//分类   1->打折       2->限免
				// RESULT_OK together with these extras is the only result this screen sets.
				// Leaving through the back text sets none.
				setResult(RESULT_OK, data);
				finish();
			}
		});

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0x3000) {
					// A null list is taken as a network failure. An empty list gets its own hint,
					// and in both cases no adapter is set.
					if (coupons == null) {
						Toast.makeText(CouponActivity.this, "加载数据失败 请检查网络连接", Toast.LENGTH_LONG).show();
					} else if (coupons.size() == 0) {
						Toast.makeText(CouponActivity.this, "您还没有优惠券", Toast.LENGTH_LONG).show();
					} else {
						couponlist.setAdapter(new CouponAdapter());
					}
				}
			}
		};
		exec.execute(new LoadCoupons());
	}

	class LoadCoupons implements Runnable {
		@Override
		public void run() {
			// The field is assigned before the message is sent, so the Handler sees the new value.
			coupons = LoadDataUtil.getAllCouponsbynum(phoneNum);
			handler.sendEmptyMessage(0x3000);
		}
	}

	class CouponAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflating against the parent without attaching it keeps the row's XML layout
				// params.
				convertView = LayoutInflater.from(CouponActivity.this).inflate(R.layout.coupon_items, parent, false);
			}
			TextView name = (TextView) convertView.findViewById(R.id.coupon3);
			name.setText(coupons.get(position).getC_name());
			return convertView;
		}
	}
}
