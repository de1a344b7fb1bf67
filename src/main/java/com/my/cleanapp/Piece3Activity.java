/*
 * Lets the user pick garments of a second category from a six-cell grid and saves them in the
 * shared "price1" preferences file under price3 and clothes3. The image, imageselected and text
 * arrays line up by index and feed gridAdpter, which owns the selection flags. An item click swaps
 * the tapped cell's drawable, calls chiceState and rewrites the keys. onResume and onPause rebuild
 * the same strings from the flags field. The next button opens jianxiCountActivity only when at
 * least one of price1 to price4 is not empty.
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
 * 3、内膽对象 类 
 */

public class Piece3Activity extends Activity implements View.OnClickListener {

	private gridAdpter adpter;
	private GridView gridView;
	private TextView piece3next;
	SharedPreferences mySharedPreferences;
	SharedPreferences.Editor editor;
	String s;
	String clothesname;
	Bitmap bitmap =null;
	/**
	 * Per-position selection flags, replaced by the adapter's array on each click. onResume and
	 * onPause read them to rebuild the stored strings.
	 */
	private boolean[] flags;

	
	int[] image = new int[] { R.drawable.mianfushangyi,
			R.drawable.mianjiake, R.drawable.yurongfu,
			R.drawable.nizidayi,R.drawable.maowaitao,
			R.drawable.chongfengyihanneidan};
	/**
	 * Must keep the same order and length as image. The click handler picks
	 * imageselected[position] when a cell becomes selected and image[position] when it is cleared.
	 */
	int[] imageselected = new int[] { R.drawable.mianfushangyi_selected,
			R.drawable.mianjiake_selected,
			R.drawable.yurongwu_selected,R.drawable.nizidayi_selected,
			R.drawable.maowaitao_selected,R.drawable.chongfengyihanneidan_sleceted};

	String[] text = new String[] { "棉服上衣","棉夹克","羽绒服","呢子外套","毛外套",
							"冲锋衣(含内胆)"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piece3);
		ExitApplication.getInstance().AddActivity(this);//登记当前Activity
		flags = new boolean[image.length];//初始化布尔数组
		for (int j = 0; j < flags.length; j++) {//刚开始全部为false，表示所有图片没有被选中
			flags[j] = false;
		}
		
		piece3next = (TextView) findViewById(R.id.piece3next);
		piece3next.setOnClickListener(this);

		adpter = new gridAdpter(image, text, this, imageselected);

		gridView = (GridView) findViewById(R.id.grid3);
		gridView.setAdapter(adpter);//给gridView 设置适配器
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					flags = adpter.getisChice();//得到图片是否被点击的状态
					
					ImageView imageView  = (ImageView) view.findViewById(R.id.image_item);
					
					if(flags[position]){//已选中，再次点击则取消选中
						// The decoded bitmap is kept in a field so onClick can recycle it before
						// leaving the page.
						bitmap =readBitMap(Piece3Activity.this, image[position]);
						imageView.setImageBitmap(bitmap);
					}else{//未选中，点击后选中
						bitmap =readBitMap(Piece3Activity.this, imageselected[position]);
						imageView.setImageBitmap(bitmap);
					}

				adpter.chiceState(position);
				s = "";
				clothesname = "";
				
				//把所有選中的衣服以及其價格，通过空格连接起来
				for (int i = 0; i < flags.length; i++) {//一定要先清空，否则会有多个空格
					// For example, with positions 2 and 5 set, clothesname becomes " 羽绒服 冲锋衣(含内胆)"
					// and s holds the two drawable ids, each with a leading space.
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
				editor.putString("price3", s);
				editor.putString("clothes3",clothesname);
				
				editor.commit();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On a fresh start all flags are false, so this writes empty strings and clears any price3
		// and clothes3 left in the file.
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
		editor.putString("price3", s);
		editor.putString("clothes3",clothesname);
		
		editor.commit();
	}

	/**
	 * Saves the current picks again as the page is paused, then refreshes the grid through the
	 * adapter.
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

		editor.putString("price3", s);
		editor.putString("clothes3",clothesname);
		editor.commit();
		adpter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		
		if(null!=bitmap &&!bitmap.isRecycled()){//回收图片内存
			bitmap.recycle();
			adpter.notifyDataSetChanged();//重绘格子，不再显示已回收的图片
			System.out.println("回收内存中");
			System.gc();
		}
		
		switch (v.getId()) {
		case R.id.piece3next:
			// Depends on onResume having set mySharedPreferences. Each value is trimmed so that a
			// key with no picks compares equal to "".
			String price1=mySharedPreferences.getString("price1","" ).trim();
			String price2=mySharedPreferences.getString("price2","" ).trim();
			String price3=mySharedPreferences.getString("price3","" ).trim();
			String price4=mySharedPreferences.getString("price4","").trim();
			
			// A pick on any of the piece pages is enough to continue. Only when all four keys are
			// empty does the toast show instead of the Intent.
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
        // Static wrapper around gridAdpter.readBitMap, so the item listener and the adapter decode
        // drawables through one method.
        return gridAdpter.readBitMap(context, resId);
    }  
}
