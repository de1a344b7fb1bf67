/*
 * Walks the piece-wash picking pages into the jianxiCountActivity summary and then on to booking.
 * pick builds a page and ticks grid cells with item clicks. next presses the page's next control,
 * checks that it started the summary and builds that summary from the started Intent. summary
 * flattens the list and the total into one string that can be compared. Picks made on one page are
 * still listed when the summary is opened from another page.
 */
package com.my.cleanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.my.model.JianXi;
import com.my.xinxidaixi.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class jianxiCountActivityTest {

	/** Opens a pick page as a new user would and ticks the given grid cells in turn. */
	private static <T extends Activity> T pick(Class<T> page, int gridId, int... positions) {
		T a = Robolectric.buildActivity(page).setup().get();
		GridView grid = (GridView) a.findViewById(gridId);
		for (int pos : positions) {
			// Each cell's position doubles as the item id passed to performItemClick; a cell
			// ticked twice ends up unpicked.
			grid.performItemClick(grid.getChildAt(pos), pos, pos);
		}
		return a;
	}

	/** Presses a page's next control and opens the summary it starts. */
	private static jianxiCountActivity next(Activity page, int nextId) {
		page.findViewById(nextId).performClick();
		Intent started = shadowOf(page).getNextStartedActivity();
		assertEquals(jianxiCountActivity.class.getName(), started.getComponent().getClassName());
		// Building from the started Intent hands the summary exactly the extras the page sent.
		return Robolectric.buildActivity(jianxiCountActivity.class, started).setup().get();
	}

	/** The summary's rows as "name price" joined by ",", then "=" and the total shown. */
	private static String summary(jianxiCountActivity a) {
		ListView list = (ListView) a.findViewById(R.id.jianXiCountList);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			JianXi j = (JianXi) list.getAdapter().getItem(i);
			// For example, two rows give "A 18,B 18=36", with no comma before the first row.
			sb.append(i == 0 ? "" : ",").append(j.getClothesname()).append(' ').append(j.getPrice());
		}
		return sb + "=" + ((TextView) a.findViewById(R.id.alljianxiprices)).getText();
	}

	@Test
	public void picksAreListedAndOrdered() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userPhoneNumber", 0).edit()
				.putString("phoneNumber", "13800000000").commit();
		// Picks from two page instances meet in one summary: 18 + 18 + 50 = 86.
		pick(Piece2Activity.class, R.id.grid2, 0, 3);
		Piece4Activity p4 = pick(Piece4Activity.class, R.id.grid4, 1);
		jianxiCountActivity a = next(p4, R.id.piece4next);
		assertEquals("西服上衣 18,毛衣 18,皮包清洗保养(50元) 50=86", summary(a));

		a.findViewById(R.id.jianxinext).performClick();
		Intent order = shadowOf(a).getNextStartedActivity();
		assertEquals(AppointActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(86f, order.getFloatExtra("allprices", 0), 0);
		assertEquals(86f, order.getFloatExtra("allpriceBef", 0), 0);
		assertEquals("件洗", order.getStringExtra("flag"));
		// The booking text uses "X1" with no space and no trailing ";", unlike the pricing
		// screens.
		assertEquals("西服上衣X1,毛衣X1,皮包清洗保养(50元)X1", order.getStringExtra("clothesinbag"));
		// With no memo typed and no coupon chosen, memo is empty and Coupon_id is absent, while
		// both prices stay 86.
		assertEquals("", order.getStringExtra("memo"));
		assertNull(order.getStringExtra("Coupon_id"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void nextRefusedAfterUnpickAndThePageStillDraws() {
		refusedThenDrawn(Piece2Activity.class, R.id.grid2, R.id.piece2next);
		refusedThenDrawn(Piece3Activity.class, R.id.grid3, R.id.piece3next);
		refusedThenDrawn(Piece4Activity.class, R.id.grid4, R.id.piece4next);
	}

	/** Picks and unpicks the first cell, presses next, then draws the page as its window does. */
	private static void refusedThenDrawn(Class<? extends Activity> page, int gridId, int nextId) {
		// Ticking cell 0 twice leaves nothing picked.
		Activity a = pick(page, gridId, 0, 0);
		a.findViewById(nextId).performClick();
		assertEquals("您还没有选择要洗的衣物", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// Lets delayed UI work from the refusal run before the draw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View window = a.getWindow().getDecorView();
		// Draws the whole window into a bitmap of its own size; the test fails only if drawing
		// throws.
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void secondTickUnpicks() {
		// Ticking 0, 2, 0 leaves only cell 2, so the total is 18.
		Piece2Activity p2 = pick(Piece2Activity.class, R.id.grid2, 0, 2, 0);
		assertEquals("棉马甲 18=18", summary(next(p2, R.id.piece2next)));
	}

	@Test
	public void winterAndLeatherPrices() {
		pick(Piece3Activity.class, R.id.grid3, 2);
		// ticked out of order: the leather prices must follow the items, not the clicks
		Piece4Activity p4 = pick(Piece4Activity.class, R.id.grid4, 3, 0);
		// 28 + 120 + 20 = 168.
		assertEquals("羽绒服 28,皮衣全面护理(120元) 120,皮鞋清洗保养(20元) 20=168",
				summary(next(p4, R.id.piece4next)));
	}

	@Test
	public void nextWhenLoggedOutGoesToRegister() {
		jianxiCountActivity a = next(pick(Piece2Activity.class, R.id.grid2, 1), R.id.piece2next);
		a.findViewById(R.id.jianxinext).performClick();
		assertEquals("您还没登录，请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(RegistActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// logged in there, then back on this screen
		a.getSharedPreferences("userPhoneNumber", 0).edit().putString("phoneNumber", "13800000000").commit();
		// The same screen now reads the saved number at tap time and goes on to booking.
		a.findViewById(R.id.jianxinext).performClick();
		assertEquals(AppointActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
