/*
 * Shared compile-time constants: three refresh intervals in milliseconds and the request URLs,
 * each made by joining a path onto Base_URL. Every field is static final and set from constants,
 * so the strings are inlined into the classes that use them, and a change to Base_URL needs those
 * classes recompiled.
 */
package com.my.constants;

public class MyConstants {
	public static final String Base_URL = "http://laundry-server.example/CleanServer/";
	/**
	 * Worked value: 1000 ms × 3600 s × 3 = 10,800,000 ms.
	 */
	public static final int PICTIME_REFRESH = 1000 * 3600 * 3;//3小时
	/**
	 * 1000 × 3600 × 24 × 1 = 86,400,000 ms. The product is int arithmetic, so a day count above 24
	 * would overflow (25 days is 2,160,000,000, past Integer.MAX_VALUE).
	 */
	public static final int serorder_REFRESH = 1000 * 3600 * 24 * 1;//重新请求未完成天数
	public static final int overorder_REFRESH = 1000 * 3600 * 24 * 1;//重新请求运达天数
	public static final String user_coupon_List_URL = Base_URL+"";
	/**
	 * URLs ending in phone= expect the caller to append the phone value straight after them;
	 * nothing here adds encoding or a separator.
	 */
	public static final String coupon_List_URL=Base_URL+"UserCoupon/findusbyphone?phone=";//请求优惠券信息
	public static final String OrderoverList_URL = Base_URL+"Order/findfinishorderbyphone?phone=";//已完成订单
	public static final String OrderservList_URL=Base_URL+"Order/findunfinishorderbyphone?phone=";//待运达订单请求
	public static final String All_school_URL=Base_URL+"School/findschool";//请求学校
	public static final String All_Ads_URL = Base_URL+"Advertisement/findadvlast4";
	public static final String is_Having_address_URL=Base_URL+"Address/findAddressByPhone?phone=";//地址信息
	public static final String address_List_URL = Base_URL+"User/finduserbyphone?phone=";//用户地址
	public static final String all_eight_clothes_URL = Base_URL+"Common/findclothby8";
	public static final String post_Order_URL_post = Base_URL+"Order/AddOrder";//提交订单
	public static final String post_Coupon_URL = Base_URL + "UserCoupon/AddUsercoupon";//添加优惠券
	public static final String post_User_URL_post = Base_URL + "User/AddUsers";//用户信息
	public static final String post_youhuijuan_num = Base_URL + "UserCoupon/Numcoupon";//优惠劵数量
	public static final String post_jifen_num = Base_URL + "User/Numjifen";//积分
	public static final String post_Close_Order_URL = Base_URL + "Order/changeorderbyorderid";//关闭订单
	public static final String post_Close_Order_Back_Coupon_URL = Base_URL + "Order/Fanhuancoupon";//关闭之后优惠券返还
	public static final String delete_coupon_URL = Base_URL + "Order/DeleteFirst";//优惠劵删除
	public static final String updateorder_URL = Base_URL + "Order/paybyorderid";//更新订单
	public static final String check_URL = Base_URL + "Admin/Test";//检测有无网络
	public static final String get_jifenShop_num = Base_URL+"jifenshop.aspx?phonenum=";//积分查询
	public static final String post_advice_URL = Base_URL + "Advise/AddAdvise";

}
