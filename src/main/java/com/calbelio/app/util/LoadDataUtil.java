/*
 * Static helpers that exchange data with the laundry server in two styles. The getters block while
 * HttpUtil fetches a JSON body, which GsonUtil parses into model lists; any thrown exception is
 * printed and leaves the result null, and the ads and order getters fall back to CacheSave copies.
 * The post methods hand a request to FinalHttp and return at once, and their callbacks later show
 * toasts, write SharedPreferences, switch MainActivity tabs or start activities. postUser chains
 * into postCoupon, and postOrder shares the static myDialog spinner with circle.
 */
package com.calbelio.app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.my.cleanapp.MainActivity;
import com.my.cleanapp.contentOrderdetailActivity;
import com.my.model.Address;
import com.my.model.Ads;
import com.my.model.Clothes;
import com.my.model.Coupon;
import com.my.model.Order;
import com.my.model.School;
import com.my.model.User;
import com.my.xinxidaixi.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class LoadDataUtil {
	/**
	 * Preferences handle opened inside getUserCouponCount's success callback; it is reassigned on
	 * every successful call.
	 */
	private static SharedPreferences CouponCount;
	/**
	 * The one spinner tracked at a time: each circle call replaces it, and postOrder's callbacks
	 * dismiss whatever it points to when they run.
	 */
	static ProgressDialog myDialog;
	/**
	 * Last coupon count parsed from the server; inside onLoading the parameter named count hides
	 * this field.
	 */
	static int  count=0;
	// 获得用户优惠券的张数
	public static void getUserCouponCount(final Context context,String userPhone) {
		AjaxParams params = new AjaxParams();
		params.put("phonenum", userPhone);
		FinalHttp fh = new FinalHttp();
		// The reply body must be a plain integer such as "3", which is stored as 3 under key
		// CouponCount in the CouponCount preferences file; a non-numeric body makes parseInt throw
		// inside onSuccess and nothing is stored.
		fh.post("http://laundry-service.example/CleanServer/UserCoupon/Numcoupon", params,
				new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						super.onStart();

					}
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println("成功:" + t);
						count=Integer.parseInt(t.toString());
						System.out.println("count:" + count);
						CouponCount=context.getSharedPreferences("CouponCount", context.MODE_PRIVATE);
						SharedPreferences.Editor editor=CouponCount.edit();
						editor.putInt("CouponCount", count);
						// commit writes to storage synchronously before returning, so the count
						// can be read right after this callback.
						editor.commit();
					}
				});
	}
	// 从服务器读取广告条信息
	public static List<Ads> getAllAdsList(boolean forceupdate) {
		// Three steps: the cache unless forceupdate, then the network if list is still null, then
		// the cache again; e.g. forceupdate true with a failing request still returns the cached
		// ads.
		List<Ads> list = null;
		if (!forceupdate) {
			list = CacheSave.loadPicAdsList();
		}
		if (null == list) {
			try {
				String result = HttpUtil
						.getRequest("http://laundry-service.example/CleanServer/Advertisement/findadvlast4");
				list = GsonUtil.getGson().fromJson(result,
						new TypeToken<List<Ads>>() {
						}.getType());
				System.out.println("走网络了");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (null == list) {
			list = CacheSave.loadPicAdsList();
		}
		return list;
	}

	// 从服务器读取学校的信息
	public static List<School> getAllSchools() {
		List<School> list = null;
		// list is always null here, so the request runs on every call and there is no cache
		// fallback; a failure returns null.
		if (null == list) {
			try {
				System.out.println("使用了list before");
				String result = HttpUtil
						.getRequest("http://laundry-service.example/CleanServer/School/findschool");
				list = GsonUtil.getGson().fromJson(result,
						new TypeToken<List<School>>() {
						}.getType());
				System.out.println("使用了list after");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		System.out.println("使用了list after last");
		return list;
	}

	/**
	 * Coupons of the user with phone num; null when the request or parsing throws.
	 */
	public static List<Coupon> getAllCouponsbynum(String num) {
		List<Coupon> list = null;
		if (null == list) {
			try {
				String result = HttpUtil.getRequest("http://laundry-service.example/CleanServer/UserCoupon/findusbyphone?phone="+num);
				list = GsonUtil.getGson().fromJson(result,new TypeToken<List<Coupon>>() {}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Returns the raw body of the test endpoint, or null if the request throws.
	 */
	public static String getresultfromServer() {
		String result = null;
		if (null == result) {
			try {
				result = HttpUtil.getRequest("http://laundry-service.example/CleanServer/Admin/Test");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
/**
 * Fetches the clothes list; null on any exception.
 */
public static List<Clothes> getAllEightClothes() {
		List<Clothes> list = null;
		if (null == list) {
			try {
				String result = HttpUtil.getRequest("http://laundry-service.example/CleanServer/Common/findclothby8");
				list = GsonUtil.getGson().fromJson(result, new TypeToken<List<Clothes>>(){}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	// 服务订单未完成的数据

	public static List<Order> getservOrderList(boolean forceupdate,
			String phonenumber, int page) {
		List<Order> list = null;
		// Both sides are booleans, so & gives the same result as &&; the cache is read only for
		// page 1, e.g. forceupdate false with page 2 goes straight to the network.
		if (!forceupdate & page == 1) {
			 list = CacheSave.loadSerOrderList();
		}
		if (null == list) {
			try {
				String result = HttpUtil
						.getRequest("http://laundry-service.example/CleanServer/Order/findunfinishorderbyphone?phone="
								+ phonenumber + "&&p=" + page);
				list = GsonUtil.getGson().fromJson(result,
						new TypeToken<List<Order>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// For page 2 and later a failed request returns null rather than the cached first page.
		if(page==1){
		if (null == list ) {
			list = CacheSave.loadSerOrderList();
			
		}
		}
		return list;
	}

	// 服务订单完成的数据
	public static List<Order> getOverOrderList(boolean forceupdate,String phonenumber,int page) {
		List<Order> list = null;
		// Same flow as getservOrderList, but for finished orders and their own cache.
		if (!forceupdate & page == 1) {
			 list = CacheSave.loadOverOrderList();
		}
		if (null == list) {
			try {
				String result = HttpUtil
						.getRequest("http://laundry-service.example/CleanServer/Order/findfinishorderbyphone?phone="
								+phonenumber+"&&p="+page);
				list = GsonUtil.getGson().fromJson(result,
						new TypeToken<List<Order>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Only page 1 falls back to loadOverOrderList.
		if(page==1){
			if (null == list ) {
				list = CacheSave.loadOverOrderList();
				
			}
			}
		return list;
	}

	// 取消订单
	public static void postCloseOrder(final Context context, String orderID) {
		AjaxParams params = new AjaxParams();
		params.put("id", orderID);
		FinalHttp fh = new FinalHttp();
		// Posts the order id to the change endpoint and reports the outcome with a toast; it
		// returns before the server answers.
		fh.post("http://laundry-service.example/CleanServer/Order/changeorderbyorderid", params,
				new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(context, "取消订单失败", Toast.LENGTH_LONG)
								.show();
						System.out.println("失败");
					}

					@Override
					public void onStart() {
						super.onStart();
						System.out.println("开始");
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Toast.makeText(context, "订单取消成功", Toast.LENGTH_LONG)
								.show();
						System.out.println("成功");
					}
				});
	}
	// 在下单的时候 取消订单
		public static void postCloseOrderxiadan(final Context context, String orderID) {
			AjaxParams params = new AjaxParams();
			params.put("id", orderID);
			FinalHttp fh = new FinalHttp();
			// Same request as postCloseOrder, but the outcome is only printed and never shown to
			// the user.
			fh.post("http://laundry-service.example/CleanServer/Order/changeorderbyorderid", params,
					new AjaxCallBack() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							System.out.println("失败");
						}

						@Override
						public void onStart() {
							super.onStart();
							System.out.println("开始");
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
						}

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							System.out.println("成功");
						}
					});
		}
	// 取消订单把优惠券还回去
	public static void postCloseOrderBackCoupon(final Context context,
			String UserPhoneNum, String couponID) {
		AjaxParams params = new AjaxParams();
		// The phone number travels under key "id" and the coupon id under "coupon".
		params.put("id", UserPhoneNum);
		params.put("coupon", couponID);
		FinalHttp fh = new FinalHttp();
		fh.post("http://laundry-service.example/CleanServer/Order/Fanhuancoupon", params,
				new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						System.out.println("失败");
					}

					@Override
					public void onStart() {
						super.onStart();
						System.out.println("开始");
					}

					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						System.out.println("成功");
					}
				});
	}

	// 注册
	public static void postUser(final Context context, final String phoneNum) {
		AjaxParams params = new AjaxParams();
		params.put("id", phoneNum);
		FinalHttp fh = new FinalHttp();
		// Registration posts the phone number under key "id"; only a successful reply stores it
		// locally.
		fh.post("http://laundry-service.example/CleanServer/User/AddUsers", params,
				new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(context, "注册失败请重新注册",
								Toast.LENGTH_LONG).show();
						System.out.println("失败");
						System.out.println("失败：" + strMsg);
					}

					@Override
					public void onStart() {
						super.onStart();
						System.out.println("开始");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						SharedPreferences mySharedPreferences = context
								.getSharedPreferences("userPhoneNumber",
										context.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences
								.edit();
						// The phone number is saved only after the server accepts it, so a failed
						// registration leaves no stored number.
						editor.putString("phoneNumber", phoneNum);
						editor.commit();
						Toast.makeText(context, "注册成功", Toast.LENGTH_LONG)
								.show();
						// MainActivity is started before the reply body is examined, so it opens
						// whether or not a coupon is added.
						Intent intent = new Intent(context, MainActivity.class);
						context.startActivity(intent);
						System.out.println("成功");
						System.out.println("tjiy" + t.toString());
						// The body is compared with its JSON quotes included: the text "true" in
						// quotes triggers postCoupon, while unquoted true or anything else takes
						// the else branch.
						if ("\"true\"".equals(t.toString())) {
							System.out.println("可以添加优惠券");
							postCoupon(context, phoneNum);
						} else {
							System.out.println("非首次使用用户,不能添加优惠券");
						}
					}
				});
	}

	// 添加优惠券
	public static void postCoupon(final Context context, String phoneNum) {
		AjaxParams params = new AjaxParams();
		params.put("id", phoneNum);
		FinalHttp fh = new FinalHttp();
		// Every callback only calls super, so whether the coupon was added is never reported.
		fh.post("http://laundry-service.example/CleanServer/UserCoupon/AddUsercoupon", params,
				new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
					}
				});
	}

	public static void postCheck(final Context context) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		// Posts empty params to the test endpoint and ignores every outcome.
		fh.post("http://laundry-service.example/CleanServer/Admin/Test", params,
				new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
					}
				});
	}

	// 下单
	public static void postOrder(final Context context, final Order order,
			final String couponId) {
		// The keys are what the server reads and differ from the getter names, e.g. getO_memo1 is
		// sent as "meno1".
		AjaxParams params = new AjaxParams();
		params.put("id", order.getPk_orderID());
		params.put("phonenum", order.getU_phone_num());
		params.put("sex", order.getO_sex());
		params.put("name", order.getO_name());
		params.put("schoolname", order.getO_school_name());
		params.put("address", order.getU_address());
		params.put("clothes", order.getO_clothes());
		params.put("type", order.getO_type_g1());
		params.put("state", order.getO_state());
		params.put("total", order.getO_total());
		params.put("memo", order.getO_memo());
		params.put("taketime", order.getO_take_time());
		params.put("meno1", order.getO_memo1());
		params.put("coupon", couponId);
		FinalHttp fh = new FinalHttp();
		fh.post("http://laundry-service.example/CleanServer/Order/AddOrder", params,
				new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Dismisses the spinner that circle created in onStart; if onStart had not
						// run, myDialog would be null or an older dialog.
						myDialog.dismiss();
						Toast.makeText(context, "订单提交失败，请重新提交",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						circle(context);
						System.out.println("开始");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						myDialog.dismiss();
						Intent intent = new Intent(context,
								contentOrderdetailActivity.class);
						// Passing the Order as an extra needs it to be Serializable or Parcelable,
						// since putExtra has no other overload for an object.
						intent.putExtra("orderdetail", order);
						intent.putExtra("coupon", couponId);
						context.startActivity(intent);
					}
				});
	}

	// 点击意见反馈发送意见
	public static void postAdvice(final Context context, String content,
			String phoneNumber) {
		AjaxParams params = new AjaxParams();
		params.put("phonenum", phoneNumber);
		params.put("content", content);
		FinalHttp fh = new FinalHttp();
		// On success a toast is shown and MainActivity switches to the main_tab_xiyi tab; on
		// failure only a toast is shown.
		fh.post("http://laundry-service.example/CleanServer/Advise/AddAdvise", params,
				new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(context, "提交失败，请稍后再试",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						System.out.println("开始");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Toast.makeText(context, "意见已提交成功",
								Toast.LENGTH_LONG).show();
						MainActivity.setHome(context,
								MainActivity.main_tab_xiyi);
					}
				});
	}

	// 删除用户的指定优惠券
	public static void postDeleteCoupon(Context context,
			final String couponid, final String phoneNumber) {
		AjaxParams params = new AjaxParams();
		// Same key layout as postCloseOrderBackCoupon but a different endpoint; the result is
		// ignored.
		params.put("id", phoneNumber);
		System.out.println("删除优惠券的电话号码：" + phoneNumber);
		params.put("coupon", couponid);
		System.out.println("删除优惠券的id：" + couponid);
		FinalHttp fh = new FinalHttp();
		fh.post("http://laundry-service.example/CleanServer/Order/DeleteFirst", params,
				new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
					}
				});
	}

	// 按订单号更新付款状态，成功后切换到订单页
	public static void postPayOrder(final Context context, String orderid) {
		AjaxParams params = new AjaxParams();
		params.put("id", orderid);
		FinalHttp fh = new FinalHttp();
		fh.post("http://laundry-service.example/CleanServer/Order/paybyorderid", params,
				new AjaxCallBack() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// Only a successful reply switches to the order tab; a failure is silent.
						MainActivity.setOrder(context, MainActivity.main_tab_order);
					}
				});
	}

	// 获取当前用户的所有地址
	public static List<Address> getAllAddressbynum(String num) {
		List<Address> list = null;
		if (null == list) {
			try {
				// Same endpoint as getCommonAddressbynum, but the body is parsed as Address
				// objects.
				String result = HttpUtil
						.getRequest("http://laundry-service.example/CleanServer/User/finduserbyphone?phone="
								+ num);
				list = GsonUtil.getGson().fromJson(result,
						new TypeToken<List<Address>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	// 获得常用地址
	public static User getCommonAddressbynum(String num) {
		// If the request or parsing throws, this empty list is kept and the method returns null,
		// as it does for an empty JSON array; otherwise the first User is returned.
		List<User> commonaddress = new ArrayList<User>();
		System.out.println("getCommonAddressbynum");
		try {
			String result = HttpUtil
					.getRequest("http://laundry-service.example/CleanServer/User/finduserbyphone?phone="
							+ num);
			commonaddress = GsonUtil.getGson().fromJson(result,
					new TypeToken<List<User>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 请求失败或没有这个用户时没有常用地址
		return commonaddress == null || commonaddress.isEmpty() ? null : commonaddress.get(0);
	}
	
	// 判断是否有收货地址
		
		public static String is_Having_Address(String num){
			// If the request throws, the empty string is returned; otherwise the raw body is
			// returned.
			String result = "";
			try{
				result = HttpUtil
				.getRequest("http://laundry-service.example/CleanServer/Address/findAddressByPhone?phone="
						+ num);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	/**
	 * Builds a new cancelable spinner each call and replaces myDialog; the context must be able to
	 * show a dialog, so postOrder callers need an Activity context.
	 */
	public static void circle(Context context) {
		myDialog = new ProgressDialog(context);
		myDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条风格，STYLE_HORIZONTAL（水平进度条），STYLE_SPINNER（旋转进度条）
		myDialog.setTitle("友情提示");
		myDialog.setMessage("加载中，请稍后...");
		myDialog.setIcon(R.drawable.ic_launcher);// 可以用图片
		myDialog.setIndeterminate(false);// 设置进度条是否为不明确
		myDialog.setCancelable(true);// 设置进度条是否可以按退回键取消
		myDialog.show();
	}

}
