/*
 * Exercises the order-list screen under Robolectric against an in-process CleanServer that each
 * test instance starts and stop() shuts down. setUp saves the user's number in the
 * "userPhoneNumber" preferences and seeds that user's coupons and orders. The open list then holds
 * D2 to D13, newest first, and the closed tab holds D1. The screen loads on a private executor
 * field named exec, reached by reflection: settle waits on an empty task queued behind the pending
 * loads, then idles the main looper so their answers reach the list. PullToRefreshViewTest.drag
 * with a negative distance pulls up for the next page, and with a positive one pulls down to
 * reload.
 */
package com.my.cleanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cleanserver.CleanServer;
import com.calbelio.app.global.Global;
import com.calbelio.app.util.CacheSave;
import com.google.common.util.concurrent.MoreExecutors;
import com.my.AsyncWait;
import com.my.View.PullToRefreshView;
import com.my.View.PullToRefreshViewTest;
import com.my.adpter.OverOrderAdapter;
import com.my.xinxidaixi.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {
	/**
	 * One number serves as the saved login and as the owner of every seeded order and coupon.
	 */
	private static final String PHONE = "13900000001";
	/**
	 * Started in a field initialiser, so JUnit's fresh instance per test gives each test its own
	 * server, already running before setUp calls it.
	 */
	private final CleanServer server = CleanServer.start();

	/**
	 * Pairs up alternating keys and values, e.g. map("id", "D1") gives {id=D1}; an odd count
	 * throws on kv[i + 1], and a repeated key keeps its last value.
	 */
	private static Map<String, String> map(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/**
	 * Adds unpaid order D<i> whose total is i followed by a 0, so i = 4 gives "40"; a coupon id
	 * goes under "meno1" only when one is given.
	 */
	private void addOrder(int i, String coupon) {
		Map<String, String> p = map("id", "D" + i, "phonenum", PHONE, "clothes", "衬衫" + i,
				"total", i + "0", "state", CleanServer.UNPAID);
		if (coupon != null) {
			p.put("meno1", coupon);
		}
		server.call("Order/AddOrder", p);
	}

	/** A known user whose 13 orders are D1 (cancelled) .. D13 (the newest, paid with coupon "1"). */
	@Before
	public void setUp() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userPhoneNumber", 0).edit()
				.putString("phoneNumber", PHONE).commit();
		server.call("UserCoupon/AddUsercoupon", map("id", PHONE));
		server.call("Order/DeleteFirst", map("id", PHONE, "coupon", "1"));
		// Adds in rising order, so D13 is the newest and becomes the first row; only D13 carries
		// coupon "1", which the cancel test expects to come back.
		for (int i = 1; i <= 13; i++) {
			addOrder(i, i == 13 ? "1" : null);
		}
		// With D1 cancelled, the open list has 12 orders: a first page of 10 (D13 down to D4) and
		// a second page of 2 (D3 and D2).
		server.call("Order/changeorderbyorderid", map("id", "D1"));
		server.call("Order/paybyorderid", map("id", "D13"));
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Tests read this field to wait on or block the load queue, and write it to swap in another
	 * executor.
	 */
	private static Field execField() throws Exception {
		Field f = OrderActivity.class.getDeclaredField("exec");
		f.setAccessible(true);
		return f;
	}

	/** Lets the loads queued on the screen's executor finish and their answers land. */
	private static void settle(OrderActivity a) throws Exception {
		((ExecutorService) execField().get(a)).submit(new Runnable() {
			public void run() {
			}
		}).get(10, TimeUnit.SECONDS);
		// Loads hand their answers to the main looper, which runs them here rather than on the
		// worker thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static OrderActivity start() throws Exception {
		// setup() takes the screen through create, start and resume; settle then makes sure the
		// first page is present before any assertion.
		OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
		settle(a);
		return a;
	}

	/**
	 * Asks the adapter for a fresh row view with no recycled view, so rows that are off screen,
	 * such as position 11, can be read too.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static void scrollTo(ListView list, int position) {
		list.setSelection(position);
		// Idling lets the list lay out at the new position, so a pull-up that follows starts from
		// the last row.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagesThroughOpenOrders() throws Exception {
		// Zeroing the shared refresh time forces the opening load to go to the server.
		Global.flushTime.setSerOrderTime(0);
		OrderActivity a = start();
		final ListView list = (ListView) a.findViewById(R.id.serviceList);
		PullToRefreshView refresh = (PullToRefreshView) a.findViewById(R.id.refreshView);
		// Ten rows make one page: D13 at position 0 and D4, the tenth newest, at position 9.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("订单号：D13", row(list, 0, R.id.order_number));
		assertEquals("衣物：衬衫4", row(list, 9, R.id.content));
		// the forced first page stamps and saves the refresh time
		assertTrue(Global.flushTime.getSerOrderTime() > 0);
		assertEquals(Global.flushTime.getSerOrderTime(), CacheSave.loadTime().getSerOrderTime());

		scrollTo(list, 9);
		// Pulling up at the last row fetches page 2, which adds only D3 and D2 because D1 is
		// cancelled: 10 + 2 = 12.
		PullToRefreshViewTest.drag(refresh, -300);
		AsyncWait.until("page 2", () -> list.getAdapter().getCount() == 12);
		assertEquals("订单号：D2", row(list, 11, R.id.order_number));

		// The new order D14 must appear after a pull-down from the top; the count going back to 10
		// shows that the reload replaces the list instead of appending to it.
		addOrder(14, null);
		scrollTo(list, 0);
		PullToRefreshViewTest.drag(refresh, 300);
		AsyncWait.until("page 1 again", () -> list.getAdapter().getCount() == 10);
		assertEquals("订单号：D14", row(list, 0, R.id.order_number));
	}

	@Test
	public void cancelMovesOrderToClosedTabAndGivesCouponBack() throws Exception {
		OrderActivity a = start();
		ListView list = (ListView) a.findViewById(R.id.serviceList);
		// Child 0 is the on-screen row for D13; its cancel button opens a confirm dialog, and that
		// dialog's OK button carries out the cancel.
		list.getChildAt(0).findViewById(R.id.cancel).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.my_dialog_btn_ok).performClick();
		assertFalse(dialog.isShowing());
		// The row is removed at once, with no wait for the server: 10 - 1 = 9, with D12 now first.
		assertEquals(9, list.getAdapter().getCount());
		assertEquals("订单号：D12", row(list, 0, R.id.order_number));
		// Index 12 is taken as D13, the thirteenth order added; since D13 was paid with coupon
		// "1", cancelling it must put that coupon back in the user's list.
		AsyncWait.until("cancelled, coupon back", () -> CleanServer.CANCELLED.equals(server.orders().get(12).get("o_state"))
				&& server.call("UserCoupon/findusbyphone", map("phone", PHONE)).contains("\"pk_coupon_id\":\"1\""));

		// The closed tab swaps in an OverOrderAdapter and needs a settle before its rows can be
		// read.
		a.findViewById(R.id.over).performClick();
		settle(a);
		assertTrue(list.getAdapter() instanceof OverOrderAdapter);
		// Two closed orders: D13, just cancelled, above D1, which setUp cancelled.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("订单号：D13", row(list, 0, R.id.order_number));
		assertEquals("订单号：D1", row(list, 1, R.id.order_number));
		assertEquals("状态：已取消", row(list, 1, R.id.stateText));
	}

	@Test
	public void cancelOfAnUnpaidOrderLeavesTheCouponsAsTheyWere() throws Exception {
		// booked with coupon "2" but never confirmed, so the user still holds that coupon
		addOrder(14, "2");
		// Snapshot of the user's whole coupon answer, compared as a string after the cancel.
		String coupons = server.call("UserCoupon/findusbyphone", map("phone", PHONE));
		OrderActivity a = start();
		ListView list = (ListView) a.findViewById(R.id.serviceList);
		assertEquals("订单号：D14", row(list, 0, R.id.order_number));
		list.getChildAt(0).findViewById(R.id.cancel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_btn_ok).performClick();
		// Index 13 is D14, the order added at the start of this test.
		AsyncWait.until("cancelled", () -> CleanServer.CANCELLED.equals(server.orders().get(13).get("o_state")));
		// There is nothing to wait for when no coupon should come back, so a fixed pause gives any
		// late coupon call time to land before the comparison.
		Thread.sleep(500);
		assertEquals(coupons, server.call("UserCoupon/findusbyphone", map("phone", PHONE)));
	}

	// 加载过第二页后离开再回来：重新从第一页显示，第二页不再重复追加
	@Test
	public void resumeAfterPagingShowsTheFirstPageAgain() throws Exception {
		// The controller is kept so the test can pause and resume the screen later.
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
		OrderActivity a = c.get();
		settle(a);
		ListView list = (ListView) a.findViewById(R.id.serviceList);
		scrollTo(list, 9);
		PullToRefreshViewTest.drag((PullToRefreshView) a.findViewById(R.id.refreshView), -300);
		settle(a);
		assertEquals(12, list.getAdapter().getCount());
		// After pause and resume the count must drop from two pages (12) back to one (10).
		c.pause().resume();
		settle(a);
		assertEquals(10, list.getAdapter().getCount());
	}

	// 点“服务中”排队的第一页还没加载就上拉加载更多：两次加载依次进行，每页只出现一次
	@Test
	public void pullForMoreBehindAQueuedLoadKeepsEachPageOnce() throws Exception {
		OrderActivity a = start();
		ListView list = (ListView) a.findViewById(R.id.serviceList);
		// The gate task occupies the executor, so the service-tab load and the pull-up load both
		// queue behind it and cannot run until countDown.
		CountDownLatch gate = new CountDownLatch(1);
		((ExecutorService) execField().get(a)).execute(() -> {
			try {
				gate.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		a.findViewById(R.id.service).performClick();
		scrollTo(list, 9);
		PullToRefreshViewTest.drag((PullToRefreshView) a.findViewById(R.id.refreshView), -300);
		// Gives the click and the drag time to queue their loads and run any main-thread work
		// while the executor is still blocked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		gate.countDown();
		settle(a);
		// Each page appears once: 10 + 2 = 12, with D13 first and D2 last; a doubled page would
		// give more rows.
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("订单号：D13", row(list, 0, R.id.order_number));
		assertEquals("订单号：D2", row(list, 11, R.id.order_number));
	}

	// 在别处换了登录号码，回到“已完成”时加载新号码的订单（加载线程可能先于主线程读号码就开跑）
	@Test
	public void finishedTabOnResumeLoadsForTheNumberNowSaved() throws Exception {
		ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
		OrderActivity a = c.get();
		a.findViewById(R.id.over).performClick();
		settle(a);
		ListView list = (ListView) a.findViewById(R.id.serviceList);
		assertEquals("订单号：D1", row(list, 0, R.id.order_number));
		// A direct executor runs each load on the calling thread, so the reload during resume
		// finishes before the looper is idled and reads the number saved on the next line.
		execField().set(a, MoreExecutors.newDirectExecutorService());
		a.getSharedPreferences("userPhoneNumber", 0).edit().putString("phoneNumber", "13900000002").commit();
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// The new number owns no orders, so the closed list comes back empty.
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void offlineShowsCachedFirstPageAndSaysWhenMoreFails() throws Exception {
		// The first start, with the server up, leaves a cached first page; after the server stops,
		// a second screen must show that cache.
		start();
		server.stop();
		OrderActivity a = start();
		ListView list = (ListView) a.findViewById(R.id.serviceList);
		PullToRefreshView refresh = (PullToRefreshView) a.findViewById(R.id.refreshView);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("订单号：D13", row(list, 0, R.id.order_number));

		scrollTo(list, 9);
		PullToRefreshViewTest.drag(refresh, -300);
		// With the server stopped the pull-up fails: a toast says loading failed, and the list
		// keeps its 10 rows.
		AsyncWait.until("failure toast", () -> "加载数据失败 请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, list.getAdapter().getCount());
		// Child 2 of the refresh view is read as the footer label, which must show the pull-up
		// prompt again after the failure.
		assertEquals("上拉加载更多", ((TextView) refresh.getChildAt(2)).getText().toString());
	}
}
