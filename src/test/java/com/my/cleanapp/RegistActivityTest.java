/*
 * Drives the login screen against an in-process CleanServer, where submit types a number and
 * presses commit. A well-formed number is saved to the "userPhoneNumber" preferences and
 * MainActivity is started, after which the server lists two seed coupons for that number.
 * Malformed input only raises a toast.
 */
package com.my.cleanapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import cleanserver.CleanServer;
import com.calbelio.app.util.LoadDataUtil;
import com.my.AsyncWait;
import com.my.model.Coupon;
import com.my.xinxidaixi.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
	/**
	 * Fields initialise in order, so the server is running before the screen is built.
	 */
	private final CleanServer server = CleanServer.start();
	private final RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
	private final SharedPreferences sp = a.getSharedPreferences("userPhoneNumber", 0);

	@After
	public void stop() {
		server.stop();
	}

	private void submit(String phone) {
		((EditText) a.findViewById(R.id.login_input_phone_et)).setText(phone);
		a.findViewById(R.id.login_commit_btn).performClick();
	}

	@Test
	public void newUserIsStoredAndGetsSeedCoupons() {
		submit("13900000003");
		AsyncWait.until("login", () -> "13900000003".equals(sp.getString("phoneNumber", "")));
		assertEquals(MainActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		AsyncWait.until("coupons", () -> {
			List<Coupon> l = LoadDataUtil.getAllCouponsbynum("13900000003");
			return l != null && l.size() == 2;
		});
	}

	@Test
	public void emptyOrMalformedNumbersAreRefused() {
		submit("");
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		// Ten digits, a leading 2 and a letter each fail the format check; resetting the toasts
		// makes each check see only its own message.
		for (String bad : new String[] { "1390000000", "23900000000", "1390000000a" }) {
			ShadowToast.reset();
			submit(bad);
			assertEquals(bad, "手机号格式不正确", ShadowToast.getTextOfLatestToast());
		}
		// No number was accepted, so nothing was started and nothing was saved.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("", sp.getString("phoneNumber", ""));
	}
}
