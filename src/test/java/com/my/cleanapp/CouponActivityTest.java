/*
 * Starts CouponActivity for a phone that has no coupons and waits for the toast it shows. The list
 * adapter must stay unset in both cases. The first call runs while the server answers with an
 * empty list. The second runs after the server has stopped, so the load fails and a network error
 * toast appears.
 */
package com.my.cleanapp;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import cleanserver.CleanServer;
import com.my.AsyncWait;
import com.my.xinxidaixi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The choosing path is in BagCountActivityTest; here, what the screen says without coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
	private final CleanServer server = CleanServer.start();

	@After
	public void stop() {
		server.stop();
	}

	private void expectToast(String text) {
		Intent in = new Intent().putExtra("phoneNum", "13900000002");
		CouponActivity c = Robolectric.buildActivity(CouponActivity.class, in).setup().get();
		AsyncWait.until("toast", () -> text.equals(ShadowToast.getTextOfLatestToast()));
		// The screen sets an adapter only when it has coupons to show.
		assertNull(((ListView) c.findViewById(R.id.couponlist)).getAdapter());
	}

	@Test
	public void emptyListAndFailedLoadAreSaid() {
		expectToast("您还没有优惠券");
		// Makes the second activity's request fail.
		server.stop();
		expectToast("加载数据失败 请检查网络连接");
	}
}
