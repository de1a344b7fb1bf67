/*
 * Tests MineActivity, the user page, against a CleanServer. It checks the phone, coupon count,
 * points and level icon; the hotline dialog and call intent; logged-out redirects; logout clearing
 * preferences and the CacheSave order cache; the back-key exit; and the point boundaries between
 * levels. paid creates and then pays an order, login writes the phone preference, and level reads
 * the level icon's drawable resource.
 */
package com.my.cleanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cleanserver.CleanServer;
import com.calbelio.app.util.CacheSave;
import com.my.AsyncWait;
import com.my.model.Order;
import com.my.xinxidaixi.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {
	private static final String PHONE = "13800000001";
	private final CleanServer server = CleanServer.start();

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Package-private so MinePagesTest can log in the same way.
	 */
	static void login(String phone) {
		RuntimeEnvironment.getApplication().getSharedPreferences("userPhoneNumber", 0).edit()
				.putString("phoneNumber", phone).commit();
	}

	/** A paid order of the given total for the phone. */
	private void paid(String phone, String id, int total) {
		Map<String, String> p = new HashMap<>();
		p.put("id", id);
		p.put("phonenum", phone);
		p.put("total", String.valueOf(total));
		server.call("Order/AddOrder", p);
		// Paying the order counts its total as points: two orders of 1000 and 500 show as 1500.
		server.call("Order/paybyorderid", Map.of("id", id));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void clickDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	private static int level(Activity a) {
		ImageView v = (ImageView) a.findViewById(R.id.userLevel);
		// Returns 0 when the icon is hidden, so a hidden icon differs from every level drawable.
		return v.getVisibility() == View.VISIBLE ? shadowOf(v.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void showsPhoneCouponsPointsAndLevel() {
		login(PHONE);
		paid(PHONE, "A1", 1000);
		paid(PHONE, "A2", 500);
		server.call("UserCoupon/AddUsercoupon", Map.of("id", PHONE));
		Activity a = Robolectric.buildActivity(MineActivity.class).setup().get();
		// AddUsercoupon gives two coupons; 1500 points falls in the hy3 range, 1001 to 2000.
		AsyncWait.until("counts", () -> text(a, R.id.coupon2).equals("2") && text(a, R.id.money2).equals("1500"));
		assertEquals(PHONE, text(a, R.id.userphoneM));
		assertEquals(R.drawable.hy3, level(a));
	}

	@Test
	public void hotlineDialsTheShownNumber() {
		Activity a = Robolectric.buildActivity(MineActivity.class).setup().get();
		String num = text(a, R.id.fuwurexianNum);
		a.findViewById(R.id.fuwurexianLin).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The message is "call service hotline:" followed by the number shown on the page.
		assertEquals("拨打服务热线:" + num, ((TextView) d.findViewById(R.id.my_dialog_message)).getText().toString());
		clickDialog(R.id.my_dialog_btn_ok);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + num, call.getDataString());
		// OK both starts the call and closes the dialog.
		assertFalse(d.isShowing());
	}

	@Test
	public void loggedOutIsSentToRegister() {
		Activity a = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals("点击登录", text(a, R.id.userphoneM));
		for (int id : new int[] { R.id.loginLin, R.id.youhuijuannum, R.id.jifennum1, R.id.tuig }) {
			// getNextStartedActivity removes the intent it returns, so each pass reads the intent
			// its own click started.
			a.findViewById(id).performClick();
			assertEquals(RegistActivity.class.getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		a.findViewById(R.id.unloginLin).performClick();
		// Logging out while logged out only toasts "not logged in".
		assertEquals("未登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClearsPhoneAndCache() throws Exception {
		login(PHONE);
		ArrayList<Order> cached = new ArrayList<>();
		cached.add(new Order());
		// Seeds a cached order list so logout has something to clear.
		CacheSave.saveserOrder(cached);
		Activity a = Robolectric.buildActivity(MineActivity.class).setup().get();
		// the screen's background work runs, once the window has laid out, on threads that
		// record what they throw
		CountDownLatch laidOut = new CountDownLatch(1);
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		List<Thread> threads = new CopyOnWriteArrayList<>();
		// Each thread waits on laidOut before running its task, so work queued during logout
		// starts only after the looper has idled, and anything it throws is collected in thrown.
		ExecutorService watched = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(() -> {
				try {
					laidOut.await();
				} catch (InterruptedException e) {
					return;
				}
				r.run();
			});
			t.setUncaughtExceptionHandler((th, e) -> thrown.add(e));
			threads.add(t);
			return t;
		});
		// Replaces MineActivity's private field exec; renaming or retyping that field breaks this
		// test.
		Field exec = MineActivity.class.getDeclaredField("exec");
		exec.setAccessible(true);
		exec.set(a, watched);
		a.findViewById(R.id.unloginLin).performClick();
		clickDialog(R.id.my_dialog_btn_ok);
		// Advances the fake clock 100 ms, running delayed main-thread work such as layout.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		laidOut.countDown();
		watched.shutdown();
		assertTrue(watched.awaitTermination(10, TimeUnit.SECONDS));
		for (Thread t : threads) {
			// Joining makes every handler's additions to thrown visible before the check.
			t.join();
		}
		assertEquals(List.of(), thrown);
		// The empty-string default passes whether the key was cleared or removed.
		assertEquals("", a.getSharedPreferences("userPhoneNumber", 0).getString("phoneNumber", ""));
		assertNull(CacheSave.loadSerOrderList());
		assertEquals("点击登录", text(a, R.id.userphoneM));
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksThenExitsEveryScreen() {
		// Created first so the exit confirmed on Mine must finish it too.
		Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		Activity a = Robolectric.buildActivity(MineActivity.class).setup().get();
		// True means the activity consumed the key instead of closing at once.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		clickDialog(R.id.my_dialog_btn_ok);
		assertTrue(a.isFinishing() && about.isFinishing());
	}

	@Test
	public void levelFollowsPointBoundaries() {
		// Points paired with icons: up to 100 is hy1, 101–1000 hy2, 1001–2000 hy3, 2001–3000 hy4,
		// 3001–4000 hy5, 4001–10000 hy6, and more is hy7.
		int[][] cases = { { 100, R.drawable.hy1 }, { 101, R.drawable.hy2 }, { 1000, R.drawable.hy2 },
				{ 1001, R.drawable.hy3 }, { 2000, R.drawable.hy3 }, { 2001, R.drawable.hy4 },
				{ 3000, R.drawable.hy4 }, { 3001, R.drawable.hy5 }, { 4000, R.drawable.hy5 },
				{ 4001, R.drawable.hy6 }, { 10000, R.drawable.hy6 }, { 10001, R.drawable.hy7 } };
		for (int[] c : cases) {
			// A fresh phone per case, such as 139100, so earlier totals never add up.
			String phone = "139" + c[0];
			paid(phone, "L" + c[0], c[0]);
			login(phone);
			Activity a = Robolectric.buildActivity(MineActivity.class).setup().get();
			// Waits until the points match before reading the icon set from them.
			AsyncWait.until("points " + c[0], () -> text(a, R.id.money2).equals(String.valueOf(c[0])));
			assertEquals("points " + c[0], c[1], level(a));
		}
	}
}
