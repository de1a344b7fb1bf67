/*
 * Tests LoadDataUtil against a CleanServer started for each test. A plain Robolectric Activity
 * serves as the context and as the source of started intents. Reads are checked through their
 * return values. Posts run in the background, so those tests wait with AsyncWait.until on the
 * server's state, the latest toast or the next started intent. Stopping the server inside a test
 * drives the cache fallbacks and failure paths, and the After method stops it again at the end.
 */
package com.calbelio.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import cleanserver.CleanServer;
import com.my.AsyncWait;
import com.my.cleanapp.MainActivity;
import com.my.cleanapp.contentOrderdetailActivity;
import com.my.model.Ads;
import com.my.model.Order;
import com.my.model.User;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadDataUtilTest {
	private static final String PHONE = "13912345678";
	/**
	 * Field initialisers run once for each test method, so every test gets a fresh server and
	 * activity.
	 */
	private final CleanServer server = CleanServer.start();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Adds orders o1 to oN straight through the server, all for PHONE, so later ones are newer.
	 */
	private void addOrders(int count) {
		for (int i = 1; i <= count; i++) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("id", "o" + i);
			p.put("phonenum", PHONE);
			server.call("Order/AddOrder", p);
		}
	}

	private int coupons() {
		return LoadDataUtil.getAllCouponsbynum(PHONE).size();
	}

	/**
	 * Scans the server's order records; null means no order has that id.
	 */
	private String stateOf(String orderId) {
		for (Map<String, String> o : server.orders()) {
			if (o.get("pk_orderID").equals(orderId)) {
				return o.get("o_state");
			}
		}
		return null;
	}

	@Test
	public void listsComeFromTheServer() {
		// These counts are the server's starting data: three schools, eight clothes entries and
		// four ads, the first with id 5.
		assertEquals(3, LoadDataUtil.getAllSchools().size());
		assertEquals(8, LoadDataUtil.getAllEightClothes().size());
		List<Ads> ads = LoadDataUtil.getAllAdsList(true);
		assertEquals(4, ads.size());
		assertEquals(5, ads.get(0).getPk_ads_id());
		assertEquals("true", LoadDataUtil.getresultfromServer());
		// A phone that never registered has no coupons.
		assertEquals(0, coupons());
	}

	@Test
	public void adsComeFromTheCacheUnlessForcedOrTheServerFails() {
		Ads cached = new Ads();
		cached.setA_title("cached");
		CacheSave.savePicAdsList(Collections.singletonList(cached));
		// Without force, the cached single ad comes back. When forced, the server's four come
		// back. When forced with the server down, the cache comes back again.
		assertEquals("cached", LoadDataUtil.getAllAdsList(false).get(0).getA_title());
		assertEquals(4, LoadDataUtil.getAllAdsList(true).size());
		server.stop();
		assertEquals("cached", LoadDataUtil.getAllAdsList(true).get(0).getA_title());
	}

	@Test
	public void orderPagesAndThePageOneCache() {
		addOrders(12);
		// Moving o1 out leaves 11 orders in service. Page one holds the newest ten, o12 first, and
		// page two holds the one left, while o1 heads the finished list.
		server.call("Order/changeorderbyorderid", Collections.singletonMap("id", "o1"));
		List<Order> first = LoadDataUtil.getservOrderList(true, PHONE, 1);
		assertEquals(10, first.size());
		assertEquals("o12", first.get(0).getPk_orderID());
		assertEquals(1, LoadDataUtil.getservOrderList(true, PHONE, 2).size());
		assertEquals("o1", LoadDataUtil.getOverOrderList(true, PHONE, 1).get(0).getPk_orderID());

		// Three cached rows make the unforced page-one read return 3. With the server down, a
		// forced page one falls back to them, but page two has no cache and gives null.
		CacheSave.saveserOrder(first.subList(0, 3));
		assertEquals(3, LoadDataUtil.getservOrderList(false, PHONE, 1).size());
		server.stop();
		assertEquals(3, LoadDataUtil.getservOrderList(true, PHONE, 1).size());
		assertNull(LoadDataUtil.getservOrderList(true, PHONE, 2));
	}

	@Test
	public void registeringGivesCouponsTheFirstTimeOnly() {
		SharedPreferences prefs = activity.getSharedPreferences("userPhoneNumber", 0);
		// The first registration saves the phone, opens MainActivity and gives two coupons.
		LoadDataUtil.postUser(activity, PHONE);
		AsyncWait.until("coupons", () -> coupons() == 2);
		assertEquals(PHONE, prefs.getString("phoneNumber", ""));
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		LoadDataUtil.postUser(activity, PHONE);
		// getNextStartedActivity above took the first intent, so this wait sees the second login's
		// intent. The coupon count stays at 2.
		AsyncWait.until("second login", () -> shadowOf(activity).getNextStartedActivity() != null);
		assertEquals(2, coupons());

		SharedPreferences count = activity.getSharedPreferences("CouponCount", 0);
		LoadDataUtil.getUserCouponCount(activity, PHONE);
		// The count is written to the CouponCount preferences. The default of -1 tells an
		// unwritten value apart from 0.
		AsyncWait.until("count", () -> count.getInt("CouponCount", -1) == 2);
	}

	@Test
	public void anOrderIsPlacedAndItsContactRecordKept() {
		// The answer keeps its quotes, so it is compared as the quoted text.
		assertEquals("\"false\"", LoadDataUtil.is_Having_Address(PHONE));
		Order order = new Order();
		order.setPk_orderID("A1");
		order.setU_phone_num(PHONE);
		order.setO_name("张三");
		order.setU_address("3号楼101");
		order.setO_school_name("信息学院");
		order.setO_total("116.0");
		LoadDataUtil.postOrder(activity, order, "1");
		// The wait only peeks, so the intent is still there for getNextStartedActivity.
		AsyncWait.until("detail", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(contentOrderdetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("A1", ((Order) detail.getSerializableExtra("orderdetail")).getPk_orderID());
		assertEquals("1", detail.getStringExtra("coupon"));
		// myDialog must not be left showing after the order went through.
		assertFalse(LoadDataUtil.myDialog.isShowing());
		assertEquals("116.0", server.orders().get(0).get("o_total"));

		// Placing the order also stored the contact, so the address check turns true and both
		// address reads return it.
		assertEquals("\"true\"", LoadDataUtil.is_Having_Address(PHONE));
		User contact = LoadDataUtil.getCommonAddressbynum(PHONE);
		assertEquals("张三", contact.getU_name());
		assertEquals("3号楼101", LoadDataUtil.getAllAddressbynum(PHONE).get(0).getU_address());
	}

	@Test
	public void noContactRecordOrNoAnswerGivesNoCommonAddress() {
		// Having no record and getting no answer from the server both give null.
		assertNull(LoadDataUtil.getCommonAddressbynum(PHONE));
		server.stop();
		assertNull(LoadDataUtil.getCommonAddressbynum(PHONE));
	}

	@Test
	public void couponsAreTakenAndGivenBack() {
		LoadDataUtil.postCoupon(activity, PHONE);
		AsyncWait.until("given", () -> coupons() == 2);
		// Deleting coupon 1 leaves coupon 2 first. Closing an order then gives one coupon back,
		// making two again.
		LoadDataUtil.postDeleteCoupon(activity, "1", PHONE);
		AsyncWait.until("taken", () -> coupons() == 1);
		assertEquals("2", LoadDataUtil.getAllCouponsbynum(PHONE).get(0).getPk_coupon_id());
		LoadDataUtil.postCloseOrderBackCoupon(activity, PHONE, "1");
		AsyncWait.until("back", () -> coupons() == 2);
	}

	@Test
	public void ordersAreClosedAndPaid() {
		addOrders(3);
		LoadDataUtil.postCloseOrder(activity, "o1");
		// Each step is checked through the server's state. o1 and o2 end up CANCELLED, and paying
		// o3 sets PAID and opens MainActivity on its order tab.
		AsyncWait.until("closed", () -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(CleanServer.CANCELLED, stateOf("o1"));
		LoadDataUtil.postCloseOrderxiadan(activity, "o2");
		AsyncWait.until("closed while booking", () -> CleanServer.CANCELLED.equals(stateOf("o2")));
		LoadDataUtil.postPayOrder(activity, "o3");
		AsyncWait.until("orders tab", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(CleanServer.PAID, stateOf("o3"));
		assertEquals(MainActivity.main_tab_order,
				shadowOf(activity).getNextStartedActivity().getIntExtra("tab", -1));
	}

	@Test
	public void adviceIsSentThenHomeOpens() {
		// The advice text reaches the server unchanged, and then MainActivity opens on its xiyi
		// tab.
		LoadDataUtil.postAdvice(activity, "洗得很干净", PHONE);
		AsyncWait.until("home", () -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals("洗得很干净", server.advice().get(0).get("content"));
		assertEquals(MainActivity.main_tab_xiyi,
				shadowOf(activity).getNextStartedActivity().getIntExtra("tab", -1));
	}

	@Test
	public void aServerThatIsDownTakesTheFailurePaths() {
		// With the server down, reads return null and each post shows its failure toast.
		// Registration saves no phone, myDialog is not left showing, and no activity is started.
		server.stop();
		assertNull(LoadDataUtil.getAllSchools());
		assertNull(LoadDataUtil.getresultfromServer());
		LoadDataUtil.postCloseOrder(activity, "o1");
		AsyncWait.until("close", () -> "取消订单失败".equals(ShadowToast.getTextOfLatestToast()));
		LoadDataUtil.postAdvice(activity, "x", PHONE);
		AsyncWait.until("advice", () -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		LoadDataUtil.postUser(activity, PHONE);
		AsyncWait.until("login", () -> "注册失败请重新注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", activity.getSharedPreferences("userPhoneNumber", 0).getString("phoneNumber", ""));
		LoadDataUtil.postOrder(activity, new Order(), null);
		AsyncWait.until("order", () -> "订单提交失败，请重新提交".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(LoadDataUtil.myDialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
