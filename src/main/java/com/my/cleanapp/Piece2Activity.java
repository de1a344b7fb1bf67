/*
 * Lets the user pick garments of one category from a nine-cell grid and saves the picks in the
 * "price1" preferences file under the keys price2 and clothes2. The three arrays line up by index
 * and are passed to gridAdpter, which holds the selection flags. An item click swaps the cell's
 * drawable, calls chiceState and rewrites both keys. onResume and onPause rebuild the same strings
 * from the flags field and write them again. The next button checks all four price keys before it
 * opens jianxiCountActivity.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;


import com.my.adpter.gridAdpter;
import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

/**
 * 2、衣褂对象 类 
 */

public class Piece2Activity extends Activity implements View.OnClickListener {

	private gridAdpter adpter;
	private GridView gridView;
	private TextView piece2next;
	SharedPreferences mySharedPreferences;
	 SharedPreferences.Editor editor ;
	String s;
	 String clothesname;
	Bitmap bitmap =null;
	/**
	 * Holds one selection flag per grid position and has the same length as image. Each item click
	 * replaces it with the adapter's array, and onResume and onPause read it to rebuild the saved
	 * strings.
	 */
	private boolean[] flags;

	/**
	 * Cell labels: text[i] must describe image[i] and imageselected[i], because the click handler
	 * and the save loops index all three arrays with the same position.
	 */
	String[] text = new String[] { "西服上衣" ,"西服夹克","棉马甲","毛衣","风衣","牛仔上衣",
			"冲锋衣(无内胆)", "针织衫","毛领(单独洗)" };

	int[] image = new int[] { R.drawable.xifushangyi,
			R.drawable.xifujiake, R.drawable.mianmajia,
			R.drawable.maoyi,R.drawable.fengyi,R.drawable.niuzhaishangyi ,
			R.drawable.chongfengyiwuneidan,R.drawable.zhenzhishan,
			R.drawable.maoling};

	int[] imageselected = new int[] { R.drawable.xifushangyi_selected,R.drawable.xifujiake_selected,
			R.drawable.mianmajia_selected,
			R.drawable.maoyi_selected,R.drawable.fengyi_selected,R.drawable.niuzhaishangyi_selected,
			R.drawable.chongfengyiwuneidan_selected,R.drawable.zhenshishan_selected,
			R.drawable.maoling_selected};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piece2);
		ExitApplication.getInstance().AddActivity(this);//登记当前Activity
		
		flags = new boolean[image.length];//初始化布尔数组
		
		for (int j = 0; j < flags.length; j++) {//刚开始全部为false，表示所有图片没有被选中
			flags[j] = false;
		}
		
		piece2next = (TextView) findViewById(R.id.piece2next);
		piece2next.setOnClickListener(this);

		adpter = new gridAdpter(image, text, this, imageselected);

		gridView = (GridView) findViewById(R.id.grid2);
		gridView.setAdapter(adpter);//给gridView 设置适配器
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					flags = adpter.getisChice();//得到图片是否被点击的状态
					
					ImageView imageView  = (ImageView) view.findViewById(R.id.image_item);
					if(flags[position]){//已选中，再次点击则取消选中
						// Decodes the drawable through readBitMap and keeps it in the bitmap
						// field, so onClick can recycle it later.
						bitmap =readBitMap(Piece2Activity.this, image[position]);
						imageView.setImageBitmap(bitmap);
					}else{//未选中，点击后选中
						bitmap =readBitMap(Piece2Activity.this, imageselected[position]);
						imageView.setImageBitmap(bitmap);
					}

				adpter.chiceState(position);
				s = "";
				clothesname = "";
				
				//把所有選中的衣服以及其價格，通过空格连接起来
				for (int i = 0; i < flags.length; i++) {//一定要先清空，否则会有多个空格
					// For example, if positions 0 and 3 are set, s becomes a space, the id of
					// xifushangyi, a space and the id of maoyi, and clothesname becomes " 西服上衣
					// 毛衣". The leading space is why the readers in onClick trim the values.
					if (flags[i]) {
						s = s + " " + image[i] ;
						clothesname = clothesname + " " + text[i];
					}
				}
				System.out.println("onResume---------->" + s);
				
				//把所有衣物的价格写入xml文件中
				mySharedPreferences = getSharedPreferences("price1",
						Activity.MODE_PRIVATE);
				editor = mySharedPreferences.edit();
				editor.putString("price2", s);
				editor.putString("clothes2",clothesname);
				
				// commit writes synchronously, so the values are stored before the handler
				// returns.
				editor.commit();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Right after onCreate every flag is false, so the first onResume writes empty strings to
		// price2 and clothes2 and clears picks left in the file from an earlier visit.
		s = "";
		clothesname ="";
		for (int i = 0; i < flags.length; i++) {//一定要先清空，否则会有多个空格
			if (flags[i]) {
				s = s + " " + image[i] ;
				clothesname = clothesname + " " + text[i];
			}
		
		}
		System.out.println("onResume---------->" + s);
		mySharedPreferences = getSharedPreferences("price1",
				Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		editor.putString("price2", s);
		editor.putString("clothes2",clothesname);
		
		editor.commit();
	}

	/**
	 * Writes the same two keys as onResume when the page leaves the foreground, then asks the grid
	 * to redraw its cells.
	 */
	protected void onPause() {
		super.onPause();
		s = "";
		clothesname = "";
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) { 
				s = s + " " +image[i];
				clothesname = clothesname +" " +text[i];
			}
	
		}
		System.out.println("onPause---------->" + s);
		mySharedPreferences = getSharedPreferences("price1",
				Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();

		editor.putString("price2", s);
		editor.putString("clothes2",clothesname);
		editor.commit();
		adpter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
	
	// The field holds the last bitmap decoded by an item click, which a cell still shows: the
	// grid is redrawn after the recycle so that no cell draws it.
	if(null!=bitmap &&!bitmap.isRecycled()){
		bitmap.recycle();
		adpter.notifyDataSetChanged();//重绘格子，不再显示已回收的图片
		System.out.println("回收内存中");
		System.gc();
	}
		
		switch (v.getId()) {
		case R.id.piece2next:
			// mySharedPreferences was assigned in onResume, which runs before any click can
			// arrive. A key with no picks holds "" or is missing; either way it reads as empty
			// after trim.
			String price1=mySharedPreferences.getString("price1","" ).trim();
			String price2=mySharedPreferences.getString("price2","" ).trim();
			String price3=mySharedPreferences.getString("price3","" ).trim();
			String price4=mySharedPreferences.getString("price4","").trim();
			
			// The toast shows only when every category is empty. For example, if only this page
			// has a pick, price2 is not empty, so the Intent to jianxiCountActivity is started.
			if (price1.equals("")&&price2.equals("")&&price3.equals("")
					&&price4.equals("")) {
				Toast.makeText(this, "您还没有选择要洗的衣物", Toast.LENGTH_LONG)
				.show();
			}else {
				
				Intent intent = new Intent(this, jianxiCountActivity.class);

				startActivity(intent);
				
			}
			
			break;

		default:
			break;
		}
	}
	
	/**
     * 以较省内存的方式读取资源图片
     */
    public static Bitmap readBitMap(Context context, int resId){
        // Delegates to gridAdpter's static decoder. Because this method is static, the anonymous
        // listener can call it with Piece2Activity.this as the context.
        return gridAdpter.readBitMap(context, resId);
    }  
}
