/*
 * Builds the piece-wash checklist from four pages of saved selections and passes its total on to
 * booking. onCreate feeds each page's space-separated ids, names and optional prices from the
 * "price1" preferences through addPage. addPage appends JianXi rows to list while growing
 * allprices and clothesinbag. Only after all four pages are read does onCreate show the total and
 * attach the adapter that renders list. The next button rereads the saved phone number and opens
 * RegistActivity when it is empty, otherwise AppointActivity with the total, memo and clothes
 * string.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.my.model.JianXi;
import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

/**
 * 件洗清单：列出各页选中的衣物及价格，计算总价
 */
public class jianxiCountActivity extends Activity implements OnClickListener {

	private TextView backjx;
	private ListView jianXiCountList;
	private TextView alljianxiprices;
	private EditText jianximemo;
	private TextView jianxinext;
	/**
	 * Rows in reading order, page one first. JianXiAdapter reads this same list on every getCount
	 * and getView, so it must be complete before the adapter is set.
	 */
	private List<JianXi> list = new ArrayList<JianXi>();
	/**
	 * Counted in whole yuan; for example two summer items and one winter item give 8 + 8 + 28 =
	 * 44.
	 */
	private int allprices = 0;// 总价
	private String clothesinbag = "";// 衣物清单，如 "西服上衣X1,毛衣X1"
	private String userNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jianxicount);
		ExitApplication.getInstance().AddActivity(this);// 登记当前Activity

		backjx = (TextView) findViewById(R.id.backjx);
		backjx.setOnClickListener(this);
		jianXiCountList = (ListView) findViewById(R.id.jianXiCountList);
		alljianxiprices = (TextView) findViewById(R.id.alljianxiprices);
		jianximemo = (EditText) findViewById(R.id.jianximemo);
		jianxinext = (TextView) findViewById(R.id.jianxinext);
		jianxinext.setOnClickListener(this);

		// 读取各页选中的衣物：夏装8元、春秋装18元、冬装28元，皮具按 pijupr 中各自的价格
		SharedPreferences sp = getSharedPreferences("price1", Activity.MODE_PRIVATE);
		addPage(sp.getString("price1", ""), sp.getString("clothes1", ""), null, 8);
		addPage(sp.getString("price2", ""), sp.getString("clothes2", ""), null, 18);
		addPage(sp.getString("price3", ""), sp.getString("clothes3", ""), null, 28);
		// The fourth page passes its pijupr string, so each item takes its own price token. The
		// unit price 0 is used only when that string is null, which it is not here.
		addPage(sp.getString("price4", ""), sp.getString("clothes4", ""),
				sp.getString("pijupr", ""), 0);

		alljianxiprices.setText(String.valueOf(allprices));
		jianXiCountList.setAdapter(new JianXiAdapter(this));

		// 获取手机号码，"" 表示未登录
		SharedPreferences share = getSharedPreferences("userPhoneNumber", Context.MODE_PRIVATE);
		// Kept here but read again in onClick before it is used.
		userNumber = share.getString("phoneNumber", "");
	}

	/**
	 * 加入一页的衣物：ids 与 names 以空格分隔、顺序相同；prices 为 null 时每件按 unitPrice 计
	 */
	private void addPage(String ids, String names, String prices, int unitPrice) {
		// A blank id string means the page saved nothing, so it adds no rows and leaves both
		// totals unchanged.
		if (ids.trim().equals("")) {
			return;
		}
		// Tokens are matched by index. Names, and prices when given, need at least as many tokens
		// as ids, and every id and price token must parse as an int or parseInt throws.
		String[] idArr = ids.trim().split(" ");
		String[] nameArr = names.trim().split(" ");
		String[] priceArr = prices == null ? null : prices.trim().split(" ");
		for (int i = 0; i < idArr.length; i++) {
			JianXi jianXi = new JianXi();
			jianXi.setIamgeid(Integer.parseInt(idArr[i]));
			jianXi.setClothesname(nameArr[i]);
			jianXi.setClothesnum("1");
			// For page two with ids "11 12" and no prices, both rows cost 18 and allprices grows
			// by 36.
			jianXi.setPrice(priceArr == null ? unitPrice : Integer.parseInt(priceArr[i]));
			list.add(jianXi);
			allprices += jianXi.getPrice();
			// The comma goes only between entries. Every item is written with quantity 1, since
			// each selection is one piece.
			clothesinbag += (clothesinbag.equals("") ? "" : ",") + nameArr[i] + "X1";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backjx:
			finish();
			break;
		case R.id.jianxinext:
			// 可能刚在注册页登录过，重新读取
			userNumber = getSharedPreferences("userPhoneNumber", Context.MODE_PRIVATE).getString("phoneNumber", "");
			if ("".equals(userNumber)) {
				Toast.makeText(this, "您还没登录，请登录", Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, RegistActivity.class));
			} else {
				Intent intent = new Intent(this, AppointActivity.class);
				// The total is sent twice as an unchanged float, because no coupon is applied on
				// this screen.
				intent.putExtra("allprices", (float) allprices);
				intent.putExtra("allpriceBef", (float) allprices);
				intent.putExtra("flag", "件洗");
				intent.putExtra("memo", jianximemo.getText().toString());
				intent.putExtra("clothesinbag", clothesinbag);
				intent.putExtra("Coupon_id", (String) null);// 此页不选优惠券
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 清单的一行：图片、名称和价格
	 */
	class JianXiAdapter extends BaseAdapter {
		private Context context;

		JianXiAdapter(Context context) {
			this.context = context;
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
			View view = convertView;
			// A recycled row is reused as it is, and only its image and text are rewritten below.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.jianxi_count_contents, null);
			}
			JianXi jianXi = list.get(position);
			((ImageView) view.findViewById(R.id.jianxiImage)).setImageResource(jianXi.getIamgeid());
			((TextView) view.findViewById(R.id.jianxicounts)).setText(jianXi.getClothesname()
					+ "  ¥" + jianXi.getPrice() + "元");
			return view;
		}
	}
}
