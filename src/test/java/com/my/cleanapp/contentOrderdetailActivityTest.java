/*
 * Runs the screen that confirms or cancels a just-booked order, against an in-process CleanServer
 * holding one unpaid order "7" for the saved user plus that user's seeded coupons. start hands the
 * screen an Order built in place and a coupon id, both as extras. state and coupons read the
 * server back, because the screen's work ends in background calls that are waited on with
 * AsyncWait.
 */
package com.my.cleanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cleanserver.CleanServer;
import com.my.AsyncWait;
import com.my.model.Order;
import com.my.xinxidaixi.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Confirming or cancelling the order just booked. */
@RunWith(RobolectricTestRunner.class)
public class contentOrderdetailActivityTest {
	private static final String PHONE = AppointActivityTest.PHONE;
	private final CleanServer server = CleanServer.start();

	@Before
	public void setUp() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userPhoneNumber", 0).edit()
				.putString("phoneNumber", PHONE).commit();
		server.call("UserCoupon/AddUsercoupon", Collections.singletonMap("id", PHONE));
		server.call("Order/AddOrder", AppointActivityTest.order("7"));
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Builds the order the screen receives under "orderdetail"; its id "7" matches the order added
	 * in setUp.
	 */
	private contentOrderdetailActivity start(String coupon) {
		Order order = new Order();
		order.setPk_orderID("7");
		order.setU_phone_num(PHONE);
		order.setO_total("102.08");
		order.setO_state(CleanServer.UNPAID);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), contentOrderdetailActivity.class);
		i.putExtra("orderdetail", order);
		i.putExtra("coupon", coupon);
		return Robolectric.buildActivity(contentOrderdetailActivity.class, i).setup().get();
	}

	/**
	 * Index 0 is the only order setUp adds.
	 */
	private String state() {
		return server.orders().get(0).get("o_state");
	}

	private String coupons() {
		return server.call("UserCoupon/findusbyphone", Collections.singletonMap("phone", PHONE));
	}

	@Test
	public void confirmTakesTheCouponAndPays() {
		contentOrderdetailActivity d = start("1");
		d.findViewById(R.id.submit).performClick();
		// Waits for both the paid state and the started screen, since the server call and the
		// navigation finish separately.
		AsyncWait.until("paid", () -> CleanServer.PAID.equals(state())
				&& shadowOf(d).peekNextStartedActivity() != null);
		// Confirming with coupon "1" must remove the bag-wash coupon from the user's list while
		// the other seeded coupon stays.
		AsyncWait.until("coupon taken", () -> !coupons().contains("袋洗8.8折券"));
		assertTrue(coupons().contains("件洗满50减10元券"));
		Intent main = shadowOf(d).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The main screen must open on its order tab.
		assertEquals(MainActivity.main_tab_order, main.getIntExtra("tab", -1));
	}

	@Test
	public void cancelClosesTheOrder() {
		// Cancelled with an empty coupon id; the screen finishes at once, while the server update
		// is waited for.
		contentOrderdetailActivity d = start("");
		d.findViewById(R.id.cancel).performClick();
		assertTrue(d.isFinishing());
		AsyncWait.until("cancelled", () -> CleanServer.CANCELLED.equals(state()));
	}
}
