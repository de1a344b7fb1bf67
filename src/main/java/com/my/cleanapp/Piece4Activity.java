/*
 * Lets the user pick leather-care services from a five-cell grid and saves them in the shared
 * "price1" preferences file under price4, pijupr and clothes4. The image, imageselected, text and
 * pijuprices arrays line up by index. gridAdpter owns the selection flags, and an item click swaps
 * the cell image, calls chiceState and rewrites all three keys. onResume and onPause rebuild the
 * strings from the flags field. The next button checks price1 to price4 before it opens
 * jianxiCountActivity.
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
 * 4、皮具对象 类 
 */

public class Piece4Activity extends Activity implements View.OnClickListener {

	private gridAdpter adpter;
	private GridView gridView;
	private TextView piece4next;
	SharedPreferences mySharedPreferences;
	SharedPreferences.Editor editor;
	String s;
	String clothesname;
	 /**
	  * Space-separated prices of the selected services, built from pijuprices in the same loop as
	  * s and clothesname.
	  */
	 String pijupr ;//皮类价格
	private boolean[] flags;
	int[] image = new int[] { R.drawable.piyihuli,
			R.drawable.pibao, R.drawable.fanmaopixie,
			R.drawable.pixie,R.drawable.pixiehuli};
	int[] imageselected = new int[] { R.drawable.piyihuli_selected,
			R.drawable.pibao_selected,
			R.drawable.fanmaopixie_selcted,R.drawable.pixie_selected,
			R.drawable.pixiehuli_selected};

	String[] text = new String[] { "皮衣全面护理(120元)" ,"皮包清洗保养(50元)",
			"反毛皮鞋洗护(30元)",
			"皮鞋清洗保养(20元)",
			"皮鞋反新护理(30元)"
		};
	
	/**
	 * Price strings by position, matching the amounts written in text; index i must describe the
	 * same service as text[i] and image[i].
	 */
	String[]pijuprices=new String[] {"120","50","30","20","30"};
	
	Bitmap bitmap =null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.piece4);
		ExitApplication.getInstance().AddActivity(this);//登记当前Activity
		flags = new boolean[image.length];//初始化布尔数组
		for (int j = 0; j < flags.length; j++) {//刚开始全部为false，表示所有图片没有被选中
			flags[j] = false;
		}
		
		piece4next = (TextView) findViewById(R.id.piece4next);
		piece4next.setOnClickListener(this);

		adpter = new gridAdpter(image, text, this, imageselected);

		gridView = (GridView) findViewById(R.id.grid4);
		gridView.setAdapter(adpter);//给gridView 设置适配器
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					flags = adpter.getisChice();//得到图片是否被点击的状态
					
					ImageView imageView  = (ImageView) view.findViewById(R.id.image_item);
					if(flags[position]){//已选中，再次点击则取消选中
						// Keeps the decoded bitmap in the field so onClick can recycle it.
						bitmap =readBitMap(Piece4Activity.this, image[position]);
						imageView.setImageBitmap(bitmap);
					}else{//未选中，点击后选中
						bitmap =readBitMap(Piece4Activity.this, imageselected[position]);
						imageView.setImageBitmap(bitmap);
					}
					
				adpter.chiceState(position);
				s = "";
				pijupr="";
				clothesname="";
				
				//把所有選中的衣服以及其價格，通过空格连接起来
				for (int i = 0; i < flags.length; i++) {//一定要先清空，否则会有多个空格
					if (flags[i]) {
						s = s + " " + image[i] ;
						// For example, with positions 0 and 3 set, pijupr becomes " 120 20" and
						// clothesname becomes " 皮衣全面护理(120元) 皮鞋清洗保养(20元)".
						pijupr= pijupr +" "+pijuprices[i];//将皮类价格 写入 pijupr
						clothesname=clothesname+" " + text[i];
					}
				}
				System.out.println("onResume---------->" + s);
				
				//把所有衣物的价格写入xml文件中
				mySharedPreferences = getSharedPreferences("price1",
						Activity.MODE_PRIVATE);
				editor = mySharedPreferences.edit();
				editor.putString("price4", s);
				editor.putString("pijupr", pijupr);
				editor.putString("clothes4",clothesname);
				
				editor.commit();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After onCreate every flag is false, so the first resume stores empty strings under all
		// three keys and clears picks from an earlier visit.
		s = "";
		pijupr="";
		clothesname="";
		for (int i = 0; i < flags.length; i++) {//一定要先清空，否则会有多个空格
			if (flags[i]) {
				s = s + " " + image[i] ;
				pijupr=pijupr+" "+pijuprices[i];
				clothesname=	clothesname+" "+text[i];
			}
		
		}
		System.out.println("onResume---------->" + s);
		mySharedPreferences = getSharedPreferences("price1",
				Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		editor.putString("price4", s);
		editor.putString("pijupr", pijupr);
		editor.putString("clothes4",clothesname);
		
		editor.commit();
		
	}

	protected void onPause() {
		super.onPause();
		s = "";
		pijupr="";
		clothesname="";
		for (int i = 0; i < flags.length; i++) {
			if (flags[i]) { 
				s = s + " " +image[i];
				pijupr=pijupr+" "+pijuprices[i];
				clothesname=clothesname+" "+text[i];
			}
	
		}
		System.out.println("onPause---------->" + s);
		// These locals shadow the fields, so the field mySharedPreferences keeps the instance
		// assigned in onResume or the click handler.
		SharedPreferences mySharedPreferences = getSharedPreferences("price1",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();

		editor.putString("price4", s);
		editor.putString("pijupr", pijupr);
		editor.putString("clothes4",clothesname);
		editor.commit();
		// Refreshes the grid after the keys are saved.
		adpter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		
		if(null!=bitmap &&!bitmap.isRecycled()){
			bitmap.recycle();
			adpter.notifyDataSetChanged();//重绘格子，不再显示已回收的图片
			System.out.println("回收内存中");
			System.gc();
		}
		
		switch (v.getId()) {
		case R.id.piece4next:
			// mySharedPreferences is non-null here because onResume assigns it before any click.
			// pijupr is not checked: a pick on this page always writes a non-empty price4 as well.
			String price1=mySharedPreferences.getString("price1","" ).trim();
			String price2=mySharedPreferences.getString("price2","" ).trim();
			String price3=mySharedPreferences.getString("price3","" ).trim();
			String price4=mySharedPreferences.getString("price4","").trim();
			
			// The toast shows only when no piece page has a pick. Otherwise the Intent to
			// jianxiCountActivity is started.
			if (price1.equals("")&&price2.equals("")&&price3.equals("")
					&&price4.equals("")) {
				Toast.makeText(this,"您还没有选择要洗的衣物", Toast.LENGTH_LONG)
				.show();
				
			}else {//点击下一步按钮 跳转到价格计算页面
				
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
        // Static so the anonymous listener can call it with Piece4Activity.this. The decoding
        // itself is done in gridAdpter.
        return gridAdpter.readBitMap(context, resId);
    }  
}
