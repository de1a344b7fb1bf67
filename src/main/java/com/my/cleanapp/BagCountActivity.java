/*
 * Prices a bag-laundry order and starts the booking screen with it. The plus and minus buttons
 * change the bag count `num`, priced at 58 per bag, and show the total. Three more counters record
 * tops, bottoms and shoes, but they only go into the order memo. A coupon chosen in CouponActivity
 * comes back through onActivityResult and sets `coupon_memo` and `flcoupontype`, which every later
 * recount reuses. The next button checks the stored login and puts prices, counts, memo and coupon
 * id into the intent for AppointActivity.
 */
package com.my.cleanapp;

import android.app.Activity;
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

import com.my.util.CustomDialog;
import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

import java.util.List;

public class BagCountActivity extends Activity implements OnClickListener{
	private TextView addbt; 
	private TextView subbt; 
	private TextView edt; 
	private TextView allbagprices; 
	private EditText bagmemo;	
	private TextView bagnext;
	private TextView bagCoupon;
	private ImageView couponnext;
	private TextView backb2;


	private ImageView backb;
	/**
	 * Bag count, starting at 1. The minus button never takes it below 1, but tapping either button
	 * while the count field is empty resets it to 0.
	 */
	int num=1;
	private int num2;
	private int num3;
	private int num4;
	private SharedPreferences share;
	private String userNumber;
	private TextView bagpricesaftercount;
	/**
	 * Price after the coupon. It is recalculated only when `coupon_memo` is "1" or "2"; otherwise
	 * it keeps its previous value, which starts at 0.
	 */
	private float aftercount;
	private LinearLayout bagpricesaftercountLin;

	private LinearLayout jieshao1;

	private TextView changtixuesubbt;
	private TextView changtixueedt;
	private TextView changtixueaddbt;
	private TextView xiazhuangsubbt;
	private TextView xiazhuangedt;
	private TextView xiazhuangaddbt;
	private TextView xiesubbt;
	private TextView xieedt;
	private TextView xieaddbt;

	
	private String is_havingAddress;
	private List<Address> addresses;
	private String Coupon_id;
	private String coupontype;
	private int requestCode = 1;
	/**
	 * Coupon value from CouponActivity. For memo "1" the price is multiplied by it; for memo "2"
	 * it is added to the price. The default of 1 is used until a coupon is accepted.
	 */
	float flcoupontype=1;
	private LinearLayout jiagebeforecoupon;
	/**
	 * Empty until a coupon is accepted, so no coupon branch matches and `aftercount` is not
	 * recomputed before then.
	 */
	String coupon_memo = "";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.bagcount);  
		initViews();
		// The notice dialog is built after initViews, so the screen is already wired when it
		// shows; the positive button only dismisses it.
		new CustomDialog.Builder(BagCountActivity.this).setTitle("提示")
		.setMessage("医疗用品，窗帘等大件，皮具，反毛皮制品，内衣，袜子等不可袋装")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	
	
	/**
	 * Registers the activity with ExitApplication and binds every view. Each counter's buttons get
	 * string tags, and their listener reads the tag to tell add from subtract, so a tag and its
	 * comparison string must change together.
	 */
	private void initViews() {
		ExitApplication.getInstance().AddActivity(this);
		jieshao1 = (LinearLayout) findViewById(R.id.jieshao1);
		jieshao1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BagCountActivity.this,DaixiIntro.class);
				startActivity(intent);
			}
		});
		backb = (ImageView) findViewById(R.id.backb);
		backb.setOnClickListener(this);
		backb2 = (TextView) findViewById(R.id.backb2);
		backb2.setOnClickListener(this);
		
		couponnext = (ImageView) findViewById(R.id.couponnext);
		couponnext.setOnClickListener(new bagCouponListener());
		

		addbt = (TextView) findViewById(R.id.addbt);
		addbt.setTag("+");

		addbt.setOnClickListener(new ClickListener());
		subbt = (TextView) findViewById(R.id.subbt);
		subbt.setTag("-");
		subbt.setOnClickListener(new ClickListener());
		edt = (TextView) findViewById(R.id.edt);
		edt.setInputType(InputType.TYPE_CLASS_NUMBER);
		allbagprices = (TextView) findViewById(R.id.allbagprices);
		bagnext = (TextView) findViewById(R.id.bagnext);
		bagnext.setOnClickListener(new xiadanListener());
		
		bagmemo = (EditText) findViewById(R.id.bagmemo);
		bagCoupon = (TextView) findViewById(R.id.bagCoupon);
		bagCoupon.setOnClickListener(new bagCouponListener());
		
		
		bagpricesaftercountLin = (LinearLayout) findViewById(R.id.bagpricesaftercountLin);
		bagpricesaftercount = (TextView) findViewById(R.id.bagpricesaftercount);
		
		jiagebeforecoupon = (LinearLayout) findViewById(R.id.jiagebeforecoupon);
		
		
		changtixuesubbt = (TextView) findViewById(R.id.changtixuesubbt);
		changtixueedt = (TextView) findViewById(R.id.changtixueedt);
		changtixueaddbt = (TextView) findViewById(R.id.changtixueaddbt);
		changtixueaddbt.setTag("changtixueaddbt");
		changtixuesubbt.setTag("changtixuesubbt");
		changtixuesubbt.setOnClickListener(new changtixueListener());
		changtixueaddbt.setOnClickListener(new changtixueListener());
		
		
		xiazhuangsubbt = (TextView) findViewById(R.id.xiazhuangsubbt);
		xiazhuangedt = (TextView) findViewById(R.id.xiazhuangedt);
		xiazhuangaddbt = (TextView) findViewById(R.id.xiazhuangaddbt);
		xiazhuangsubbt.setTag("xiazhuangsubbt");
		xiazhuangaddbt.setTag("xiazhuangaddbt");
		xiazhuangsubbt.setOnClickListener(new xiazhuangListener());
		xiazhuangaddbt.setOnClickListener(new xiazhuangListener());
		
		
		
		xiesubbt = (TextView) findViewById(R.id.xiesubbt);
		xieedt = (TextView) findViewById(R.id.xieedt);
		xieaddbt = (TextView) findViewById(R.id.xieaddbt);
		xiesubbt.setTag("xiesubbt");
		xieaddbt.setTag("xieaddbt");
		xiesubbt.setOnClickListener(new xieziListener());
		xieaddbt.setOnClickListener(new xieziListener());
		
		// The same preference file and key are read again in xiadanListener and bagCouponListener,
		// so a login made after this point is still seen.
		share = getSharedPreferences("userPhoneNumber", Context.MODE_PRIVATE);
		userNumber = share.getString("phoneNumber", "");
	}

	/**
	 * Updates the bag count, the base price and, when a coupon is set, the coupon price. All three
	 * are kept in step on every tap.
	 */
	class ClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			String numString = edt.getText().toString();
			// An empty count field skips both branches and goes to the reset below.
			if(numString!=null&&!numString.equals("")){
				if(v.getTag().equals("+")){
					num++;
					// The count is reverted only if the increment wrapped past Integer.MAX_VALUE
					// to a negative value.
					if(num<0){
						num--;
						Toast.makeText(BagCountActivity.this, "最小为0", Toast.LENGTH_SHORT).show();
					}else{
						edt.setText(String.valueOf(num));
						subbt.setVisibility(View.VISIBLE);
						// Base price is count times 58; for example, 3 bags shows 174.
						allbagprices.setText(String.valueOf(num*58));
						//判断优惠券种类
						if (coupon_memo.equals("1")) {
							//如果是打折，就相乘
							aftercount = num*58*flcoupontype;
						} else if (coupon_memo.equals("2")) {
							//如果是限免件数，就算一件或者两件
							aftercount = num*58+flcoupontype;
						}
						System.out.println("袋洗打折后的价钱："+aftercount);
						// Math.round turns the float into a whole number for display, so 139.2
						// shows as 139.
						bagpricesaftercount.setText(Integer.toString(Math.round(aftercount)));
					}
				}else if(v.getTag().equals("-")){
					num--;
					// Reverting when the result is 0 or less keeps 1 as the lowest count the minus
					// button can reach.
					if(num<=0){
						num++;
					}else{
						edt.setText(String.valueOf(num));
						if(num==1){
							// At a count of 1 the minus button is hidden, because another tap
							// would be reverted anyway.
							subbt.setVisibility(View.GONE);
						}else{
							subbt.setVisibility(View.VISIBLE);
						}	
						allbagprices.setText(String.valueOf(num*58));
						//判断优惠券种类
						if (coupon_memo.equals("1")) {
							//如果是打折，就相乘
							aftercount = num*58*flcoupontype;
						} else if (coupon_memo.equals("2")) {
							//如果是限免件数，就算一件或者两件
							aftercount = num*58+flcoupontype;
						}
						System.out.println("袋洗打折后的价钱："+aftercount);
						bagpricesaftercount.setText(Integer.toString(Math.round(aftercount)));
					}
				}
			}else {
				
				// With an empty field the count becomes 0, and the prices are recomputed for 0
				// bags; that gives 0 for a discount coupon, or just the coupon value for memo "2".
				num = 0;
				edt.setText(String.valueOf(num));
				
				allbagprices.setText(String.valueOf(num*58));
				//判断优惠券种类
				if (coupon_memo.equals("1")) {
					//如果是打折，就相乘
					aftercount = num*58*flcoupontype;
				} else if (coupon_memo.equals("2")) {
					//如果是限免件数，就算一件或者两件
					aftercount = num*58+flcoupontype;
				}
				System.out.println("袋洗打折后的价钱："+aftercount);
				bagpricesaftercount.setText(Integer.toString(Math.round(aftercount)));
				
			}
			
		}
		
	}

	
	/**
	 * Both back views close the activity without returning a result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backb:
			this.finish();

			break;
		case R.id.backb2:
			this.finish();

			break;

		default:
			break;
		}
	}
	
	class xiadanListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// The login step stores the phone number, and "" is the default when none is stored,
			// so it means no one is logged in. It is read again, as the user may have logged in since.
			userNumber = share.getString("phoneNumber", "");
			if("".equals(userNumber)){
				Toast.makeText(BagCountActivity.this, "您还没登录，请登录", Toast.LENGTH_LONG).show();
				Intent intent2 = new Intent(BagCountActivity.this,RegistActivity.class);
				startActivity(intent2);
			}else{
				
				// A count of 0 only happens after the empty-field reset in ClickListener, so this
				// is the one guard against ordering no bags.
				if(num == 0){
					Toast.makeText(BagCountActivity.this, "数量必须大于0", Toast.LENGTH_LONG).show();
				}else{
					String qitamemo = bagmemo.getText().toString();//其它要求的备注
					
					Intent intent = new Intent(BagCountActivity.this,AppointActivity.class);
					// The coupon-price layout is made visible only in onActivityResult, after a
					// coupon is accepted. So `aftercount` is sent when a coupon applies, and the
					// base price otherwise.
					if (bagpricesaftercountLin.getVisibility()==View.VISIBLE) {
						intent.putExtra("allprices", aftercount);
						System.out.println("选择了优惠券");
					} else {
						// Float.parseFloat throws if the base-price text is empty or not numeric,
						// so that TextView must always hold a number.
						intent.putExtra("allprices", Float.parseFloat(allbagprices.getText().toString().trim()));
					}
					// The base price is always sent separately, so the next screen gets both the
					// price before and the price after the coupon.
					intent.putExtra("allpriceBef", Float.parseFloat(allbagprices.getText().toString().trim()));
					intent.putExtra("flag","袋洗");//袋洗
					// The bag part of the order memo is "袋子X" followed by the count; for example,
					// 2 bags gives "袋子X2".
					String clothesinbag = "袋子X"+num;//袋数与价钱同取计数，不取输入框里打的字
					// Combines the three item counters and the free-text memo into one string, in
					// the order tops, bottoms, shoes, then the remarks after a semicolon.
					String clothesmemo = "上衣 X"+changtixueedt.getText().toString().trim()+",下装 X"+xiazhuangedt.getText().toString().trim()+",鞋 X"+xieedt.getText().toString().trim()+";" +qitamemo;
					intent.putExtra("memo", clothesmemo);//其它要求备注
					intent.putExtra("clothesinbag", clothesinbag);
					// Stays null if no coupon was accepted on this screen.
					intent.putExtra("Coupon_id", Coupon_id);//id
					startActivity(intent);
				}
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Any other result, such as leaving CouponActivity with back,
		// leaves the coupon state as it was.
		switch (resultCode) {
		case RESULT_OK:
			Bundle b=data.getExtras(); //data为B中回传的Intent
			String couponname = b.getString("couponname");
			// A coupon whose name contains "件" is refused with a dialog, and the current coupon,
			// prices and layouts are left unchanged.
			if (couponname.contains("件")) {
				new CustomDialog.Builder(this).setTitle("提示")
				.setMessage("仅件洗可用")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
			} else {
				coupontype = b.getString("coupontype");
				Coupon_id = b.getString("Coupon_id");
				// Float.parseFloat throws a NumberFormatException for non-numeric text and a
				// NullPointerException when the extra is missing.
				flcoupontype = Float.parseFloat(coupontype);
				coupon_memo = b.getString("coupon_memo");//分类   1->打折       2->限免件数
				String beforecount = allbagprices.getText().toString().trim();
				 if (coupon_memo.equals("1")) {
					// Discount example: a base of 174 times 0.8 gives 139.2. Multiplying by 100
					// and rounding gives 13920, and dividing by 100f gives 139.2 again, so the
					// value is kept to two decimals.
					aftercount = Float.parseFloat(beforecount)*flcoupontype;
					aftercount = Math.round(aftercount*100)/(float)100;//取两位小数，四舍五入
				} else if(coupon_memo.equals("2")){
					// For memo "2" the coupon value is added to the base price rather than
					// multiplied.
					aftercount = Float.parseFloat(beforecount)+flcoupontype;
				}
				System.out.println("flcoupontype："+flcoupontype);
				System.out.println("打折后的价钱："+aftercount);
				bagCoupon.setText(couponname);
				bagpricesaftercountLin.setVisibility(View.VISIBLE);//打折后的价格布局可见
				// The price row shown before a coupon is hidden here and is not shown again on
				// this screen.
				jiagebeforecoupon.setVisibility(View.GONE);
				bagpricesaftercount.setText(Integer.toString(Math.round(aftercount)));//显示打折后的价钱
			}
			break;
		}
	}

	class bagCouponListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent2 = new Intent(BagCountActivity.this,CouponActivity.class);
			// The phone number is read again so CouponActivity gets the current login. The result
			// comes back to onActivityResult with `requestCode` 1.
			userNumber = share.getString("phoneNumber", "");
			intent2.putExtra("phoneNum", userNumber);
			startActivityForResult(intent2, requestCode);

		}
		
	}


	/**
	 * Counts tops with `num2`. It has a floor of 0, not 1, and it only changes the memo text,
	 * never the price.
	 */
	class changtixueListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			String numString = changtixueedt.getText().toString();
			if(numString!=null&&!numString.equals("")){
				if(v.getTag().equals("changtixueaddbt")){
					System.out.println("加号："+num2);
					num2++;
					// The count is reverted only when the increment has wrapped to a negative
					// value.
					if(num2<0){
						num2--;
						Toast.makeText(BagCountActivity.this, "最小为0", Toast.LENGTH_SHORT).show();
					}else{
						changtixueedt.setText(String.valueOf(num2));
					}
				}else if(v.getTag().equals("changtixuesubbt")){
					System.out.println("减号："+num2);
					num2--;
					// Undoing a decrement that would go below zero keeps 0 as the lowest count.
					if(num2<0){
						num2++;
					}else{
						changtixueedt.setText(String.valueOf(num2));
					}
				}
			}else {
				
				num2 = 0;
				changtixueedt.setText(String.valueOf(num2));
			}
			
		}
		
	}
	
	/**
	 * Same counter logic as the tops counter, for bottoms, using `num3`.
	 */
	class xiazhuangListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			String numString = xiazhuangedt.getText().toString();
			if(numString!=null&&!numString.equals("")){
				if(v.getTag().equals("xiazhuangaddbt")){
					num3++;
					if(num3<0){
						num3--;
						Toast.makeText(BagCountActivity.this, "最小为0", Toast.LENGTH_SHORT).show();
					}else{
						xiazhuangedt.setText(String.valueOf(num3));
					}
				}else if(v.getTag().equals("xiazhuangsubbt")){
					num3--;
					if(num3<0){
						num3++;
					}else{
						xiazhuangedt.setText(String.valueOf(num3));
					}
				}
			}else {
				
				num3 = 0;
				xiazhuangedt.setText(String.valueOf(num3));
			}
			
		}
		
	}
	
	/**
	 * Same counter logic as the tops counter, for shoes, using `num4`.
	 */
	class xieziListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			String numString = xieedt.getText().toString();
			if(numString!=null&&!numString.equals("")){
				if(v.getTag().equals("xieaddbt")){
					num4++;
					if(num4<0){
						num4--;
						Toast.makeText(BagCountActivity.this, "最小为0", Toast.LENGTH_SHORT).show();
					}else{
						xieedt.setText(String.valueOf(num4));
					}
				}else if(v.getTag().equals("xiesubbt")){
					num4--;
					if(num4<0){
						num4++;
					}else{
						xieedt.setText(String.valueOf(num4));
					}
				}
			}else {
				
				num4 = 0;
				xieedt.setText(String.valueOf(num4));
			}
			
		}
		
	}	
	
	   /**
	    * Returns true only when the focused view is an EditText and the touch falls strictly
	    * outside the rectangle given by its window position plus its width and height. A touch
	    * inside that rectangle, or any focus that is not an EditText, gives false.
	    */
	   public boolean isClickEt(View view, MotionEvent event) {  
           if (view != null && (view instanceof EditText)) {  
               int[] edt = new int[2];  
               view.getLocationInWindow(edt);  
               int left = edt[0], top = edt[1], bottom = top + view.getHeight(), right = left  
                       + view.getWidth();  
               if ((event.getX() > left && event.getX() < right)  
                       && (event.getY() > top && event.getY() < bottom)) {  
                   // 表示点击的是EditText  
                   return false;  
               } else {  
                   return true;  
               }  
           }  
           // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，也就是不会进行不必要的隐藏软键盘。  
           return false;  
       }  
  
       /**
        * On each ACTION_DOWN, hides the soft keyboard when the touch lands outside the focused
        * EditText, then dispatches the event as usual. Other actions go to the window first and
        * reach onTouchEvent only if no view consumes them.
        */
       @Override  
       public boolean dispatchTouchEvent(MotionEvent event) {  
           if (event.getAction() == MotionEvent.ACTION_DOWN) {  
               View view = getCurrentFocus();  
               if (isClickEt(view, event)) {  
                   InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                   if (im != null) {  
                       // A true result from isClickEt means the view is a non-null EditText, so
                       // reading its window token here is safe.
                       im.hideSoftInputFromWindow(view.getWindowToken(), 0);  
                   }  
               }  
               return super.dispatchTouchEvent(event);  
           }  
           // 必不可少，否则所有的组件都不会有TouchEvent了  
           if (getWindow().superDispatchTouchEvent(event)) {  
               return true;  
           }  
           return onTouchEvent(event);  
       }  
}
