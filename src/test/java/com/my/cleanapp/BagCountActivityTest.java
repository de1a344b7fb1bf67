/*
 * Tests how BagCountActivity prices a laundry bag order and hands it to AppointActivity. A bag
 * costs 58, and coupons are either multiplied (memo "1") or added (memo "2"). open can register
 * PHONE on the server, give it coupons and store it as logged in. choose feeds a chosen coupon
 * back as the coupon screen's result. Other tests cover counter floors, login redirects and the
 * rules page.
 */
package com.my.cleanapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cleanserver.CleanServer;
import com.my.AsyncWait;
import com.my.xinxidaixi.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BagCountActivityTest {
	private static final String PHONE = "13900000001";
	private final CleanServer server = CleanServer.start();

	@After
	public void stop() {
		server.stop();
	}

	private BagCountActivity open(boolean loggedIn) {
		if (loggedIn) {
			Map<String, String> p = new HashMap<String, String>();
			p.put("id", PHONE);
			// AddUsers creates the user, and AddUsercoupon gives it the coupons that the first
			// test lists, among them 袋洗8.8折券.
			server.call("User/AddUsers", p);
			server.call("UserCoupon/AddUsercoupon", p);
			RuntimeEnvironment.getApplication().getSharedPreferences("userPhoneNumber", 0).edit()
					.putString("phoneNumber", PHONE).commit();
		}
		return Robolectric.buildActivity(BagCountActivity.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static void click(Activity a, int id, int times) {
		for (int i = 0; i < times; i++) {
			// Looks the view up again on each click, in case the activity replaced it.
			a.findViewById(id).performClick();
		}
	}

	// the coupon screen's answer, fed back to the bag screen
	private static void choose(BagCountActivity bag, String name, String value, String memo) {
		// The click records the start-for-result request; receiveResult needs that request's
		// intent to route the answer.
		bag.findViewById(R.id.bagCoupon).performClick();
		Intent data = new Intent().putExtra("couponname", name).putExtra("coupontype", value)
				.putExtra("coupon_memo", memo).putExtra("Coupon_id", "9");
		shadowOf(bag).receiveResult(shadowOf(bag).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
	}

	@Test
	public void threeBagsWithDiscountCouponGoToAppoint() {
		BagCountActivity bag = open(true);
		// The count starts at 1, so two adds give 3 bags: 3 × 58 = 174.
		click(bag, R.id.addbt, 2);
		assertEquals("174", text(bag, R.id.allbagprices));

		// the real coupon screen, against the stand-in
		bag.findViewById(R.id.bagCoupon).performClick();
		IntentForResult req = shadowOf(bag).getNextStartedActivityForResult();
		CouponActivity c = Robolectric.buildActivity(CouponActivity.class, req.intent).setup().get();
		ListView list = (ListView) c.findViewById(R.id.couponlist);
		AsyncWait.until("coupons", () -> list.getAdapter() != null);
		// Index of the row titled 袋洗8.8折券; if several rows match, the last one wins.
		int at = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convertView builds every row fresh, including rows that are off
			// screen.
			View row = list.getAdapter().getView(i, null, list);
			if ("袋洗8.8折券".equals(((TextView) row.findViewById(R.id.coupon3)).getText().toString())) {
				at = i;
			}
		}
		list.performItemClick(null, at, at);
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		// Hands the coupon screen's real result intent back to the bag screen.
		shadowOf(bag).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
		// 174 × 0.88 = 153.12, shown as 153.
		assertEquals("153", text(bag, R.id.bagpricesaftercount));
		assertEquals("袋洗8.8折券", text(bag, R.id.bagCoupon));

		bag.findViewById(R.id.bagnext).performClick();
		Intent next = shadowOf(bag).getNextStartedActivity();
		assertEquals(AppointActivity.class.getName(), next.getComponent().getClassName());
		// The extra keeps the fraction that the label drops.
		assertEquals(153.12f, next.getFloatExtra("allprices", 0), 0.001f);
		assertEquals(174f, next.getFloatExtra("allpriceBef", 0), 0.001f);
		assertEquals("袋洗", next.getStringExtra("flag"));
		// Lists each clothing count, all still 0, with nothing after the semicolon.
		assertEquals("上衣 X0,下装 X0,鞋 X0;", next.getStringExtra("memo"));
		assertEquals("袋子X3", next.getStringExtra("clothesinbag"));
		// Coupon id "1" comes from the server's coupon row, not from a fixed value.
		assertEquals("1", next.getStringExtra("Coupon_id"));
	}

	@Test
	public void pieceCouponIsRefused() {
		BagCountActivity bag = open(true);
		choose(bag, "件洗满50减10元券", "-10", "2");
		// A coupon for washing by the piece is refused: the discounted line stays hidden, the
		// label reads "choose a coupon" again, and a dialog says it works only for piece washing.
		assertEquals(View.GONE, bag.findViewById(R.id.bagpricesaftercountLin).getVisibility());
		assertEquals("选择优惠券", text(bag, R.id.bagCoupon));
		assertEquals("仅件洗可用", text(ShadowDialog.getLatestDialog().findViewById(R.id.message)));
	}

	@Test
	public void notLoggedInNextOpensLogin() {
		BagCountActivity bag = open(false);
		bag.findViewById(R.id.bagnext).performClick();
		assertEquals(RegistActivity.class.getName(),
				shadowOf(bag).getNextStartedActivity().getComponent().getClassName());
		// logged in there, then back on this screen: coupons and the order use that phone
		bag.getSharedPreferences("userPhoneNumber", 0).edit().putString("phoneNumber", PHONE).commit();
		bag.findViewById(R.id.bagCoupon).performClick();
		assertEquals(PHONE, shadowOf(bag).getNextStartedActivityForResult().intent.getStringExtra("phoneNum"));
		bag.findViewById(R.id.bagnext).performClick();
		assertEquals(AppointActivity.class.getName(),
				shadowOf(bag).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void typedBagCountIsNotOrderedApartFromItsPrice() {
		BagCountActivity bag = open(true);
		((EditText) bag.findViewById(R.id.edt)).setText("3");
		bag.findViewById(R.id.bagnext).performClick();
		Intent next = shadowOf(bag).getNextStartedActivity();
		assertEquals(58f, next.getFloatExtra("allprices", 0), 0.001f);
		assertEquals("袋子X1", next.getStringExtra("clothesinbag"));
	}

	@Test
	public void countFloorsAndCouponKinds() {
		BagCountActivity bag = open(true);
		// The bag count never drops below 1, so the price stays 58.
		click(bag, R.id.subbt, 2);
		assertEquals("1", text(bag, R.id.edt));
		assertEquals("58", text(bag, R.id.allbagprices));
		// Add, subtract and count-field ids for each clothing kind.
		int[][] rows = { { R.id.changtixueaddbt, R.id.changtixuesubbt, R.id.changtixueedt },
				{ R.id.xiazhuangaddbt, R.id.xiazhuangsubbt, R.id.xiazhuangedt },
				{ R.id.xieaddbt, R.id.xiesubbt, R.id.xieedt } };
		for (int[] r : rows) {
			// Clothing counts stop at 0: one subtraction from 0, then up 2 and down 3, all end at
			// 0.
			click(bag, r[1], 1);
			assertEquals("0", text(bag, r[2]));
			click(bag, r[0], 2);
			click(bag, r[1], 3);
			assertEquals("0", text(bag, r[2]));
		}

		// kind 2 adds its value: 58 - 10
		choose(bag, "满减券", "-10", "2");
		assertEquals("48", text(bag, R.id.bagpricesaftercount));
		// kind 1 multiplies, and follows the count: 2 x 58 x 0.5
		choose(bag, "五折券", "0.5", "1");
		// The count is now 2, so the total is 116 and 116 × 0.5 = 58.
		click(bag, R.id.addbt, 1);
		assertEquals("58", text(bag, R.id.bagpricesaftercount));
		assertEquals("116", text(bag, R.id.allbagprices));
	}

	@Test
	public void emptiedBagCountGivesZeroAndNextIsRefused() {
		BagCountActivity bag = open(true);
		((EditText) bag.findViewById(R.id.edt)).setText("");
		// Once the field is emptied, a tap on add leaves both count and total at 0.
		click(bag, R.id.addbt, 1);
		assertEquals("0", text(bag, R.id.edt));
		assertEquals("0", text(bag, R.id.allbagprices));
		bag.findViewById(R.id.bagnext).performClick();
		// The toast says the quantity must be greater than 0, and no screen opens.
		assertEquals("数量必须大于0", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(bag).getNextStartedActivity());
	}

	@Test
	public void rulesPageOpensAndCloses() {
		BagCountActivity bag = open(false);
		// Opens the rules page, DaixiIntro, whose back control finishes it.
		bag.findViewById(R.id.jieshao1).performClick();
		Intent intro = shadowOf(bag).getNextStartedActivity();
		DaixiIntro d = Robolectric.buildActivity(DaixiIntro.class, intro).setup().get();
		d.findViewById(R.id.introback).performClick();
		assertTrue(d.isFinishing());
	}
}
