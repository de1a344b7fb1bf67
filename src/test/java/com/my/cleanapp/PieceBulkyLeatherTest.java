/*
 * Checks the three pricing screens for piece, bulky and leather washing with no server involved.
 * Login is only the number saved in the "userPhoneNumber" preferences. A coupon is picked by
 * feeding a result as if it came from CouponActivity, and an order is the Intent a screen starts
 * for AppointActivity. Small helpers tap views, read text and visibility, and read the newest
 * dialog; SCREENS lists matching view ids so the cross-screen tests run the same steps on each
 * screen. Unit prices seen in the tests: piece 8, 18 and 28; bulky 40, 80 and 150; leather 30,
 * 120, 200, 80, 150 and 240.
 */
package com.my.cleanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.my.xinxidaixi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 件洗 (JianxiActivity1)、大件 (dajianActivity1)、皮具 (PijuActivity1) 三个下单界面 */
@RunWith(RobolectricTestRunner.class)
public class PieceBulkyLeatherTest {
	private static final String UNDER_50 = "订单不满50不能使用优惠劵";

	/**
	 * When login is wanted the number is saved before the screen is built, so it is already there
	 * when the screen starts.
	 */
	private static <T extends Activity> T open(Class<T> c, boolean login) {
		if (login) {
			RuntimeEnvironment.getApplication().getSharedPreferences("userPhoneNumber", 0).edit()
					.putString("phoneNumber", "13800000000").commit();
		}
		return Robolectric.buildActivity(c).setup().get();
	}

	/**
	 * Clicks are delivered even to hidden views, so taps on a minus button hidden at zero still
	 * reach it.
	 */
	private static void tap(Activity a, int id, int times) {
		for (int i = 0; i < times; i++) {
			a.findViewById(id).performClick();
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Reads the latest dialog's R.id.message text when its layout has one, else the AlertDialog
	 * message taken from its shadow.
	 */
	private static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d.findViewById(R.id.message);
		return t != null ? t.getText().toString() : shadowOf((AlertDialog) d).getMessage().toString();
	}

	/**
	 * Returns the next started Intent and consumes it, or null when the tap started nothing.
	 */
	private static Intent next(Activity a, int id) {
		tap(a, id, 1);
		return shadowOf(a).getNextStartedActivity();
	}

	/** 点优惠券打开 CouponActivity，再把选中的券作为结果送回 */
	private static void coupon(Activity a, int id, String name, String value, String cid, String memo) {
		// The coupon screen must receive the saved number, or an empty string when nobody is
		// logged in.
		Intent open = next(a, id);
		assertEquals(CouponActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(a.getSharedPreferences("userPhoneNumber", 0).getString("phoneNumber", ""),
				open.getStringExtra("phoneNum"));
		Intent data = new Intent().putExtra("couponname", name).putExtra("coupontype", value)
				.putExtra("Coupon_id", cid).putExtra("coupon_memo", memo);
		// Delivers the chosen coupon as the screen's activity result for a CouponActivity request;
		// idling then runs whatever the result posts.
		shadowOf(a).receiveResult(new Intent(a, CouponActivity.class), Activity.RESULT_OK, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Floats are compared within 0.001, and a missing price reads as -1 so that an absent extra
	 * fails.
	 */
	private static void assertOrder(Intent i, float all, float bef, String flag, String clothes, String cid) {
		assertEquals(AppointActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(all, i.getFloatExtra("allprices", -1), 0.001);
		assertEquals(bef, i.getFloatExtra("allpriceBef", -1), 0.001);
		assertEquals(flag, i.getStringExtra("flag"));
		assertEquals(clothes, i.getStringExtra("clothesinbag"));
		assertEquals(cid, i.getStringExtra("Coupon_id"));
	}

	@Test
	public void pieceTwoSummerOneWinterIs44AndCouponWaitsFor50() {
		JianxiActivity1 a = open(JianxiActivity1.class, false);
		// The piece screen opens with its freight warning dialog.
		assertEquals("如果订单金额未满10元，将增加十元运费", dialogText());
		tap(a, R.id.xieaddbt1, 2);
		tap(a, R.id.xieaddbt3, 1);
		// Two summer items at 8 each make 16 and one winter item makes 28; the total is 16 + 28 =
		// 44, under 50, so the coupon tap only warns and opens nothing.
		assertEquals("16", text(a, R.id.alljianxiprices1));
		assertEquals("28", text(a, R.id.alljianxiprices3));
		assertEquals("44", text(a, R.id.alljianxiprices4));
		tap(a, R.id.jianxiCoupon, 1);
		assertEquals(UNDER_50, dialogText());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void pieceFreightOnlyUnderTen() {
		JianxiActivity1 a = open(JianxiActivity1.class, false);
		tap(a, R.id.xieaddbt1, 1);
		assertEquals("8", text(a, R.id.alljianxiprices1));
		// One summer item at 8 is under 10 and gains 10 freight, giving 18; adding one item at 18
		// makes 26 with no freight, since 26 is at least 10.
		assertEquals("18", text(a, R.id.alljianxiprices4));
		tap(a, R.id.xieaddbt2, 1);
		assertEquals("26", text(a, R.id.alljianxiprices4));
	}

	// 满50起可选“加”券 (memo 2)；减到50以下时券被取消
	@Test
	public void pieceCouponFromFiftyDroppedBelow() {
		JianxiActivity1 a = open(JianxiActivity1.class, false);
		// 4 × 8 + 18 = 50, the lowest total that takes a coupon; the -10 coupon shows 40 and hides
		// the pre-coupon total.
		tap(a, R.id.xieaddbt1, 4);
		tap(a, R.id.xieaddbt2, 1);
		coupon(a, R.id.couponnext, "件洗满50减10元券", "-10", "2", "2");
		assertEquals("件洗满50减10元券", text(a, R.id.jianxiCoupon));
		assertEquals("40", text(a, R.id.jianxipricesaftercount));
		assertFalse(shown(a, R.id.gongjibeforecoupon));
		// Removing one summer item makes 42, which is under 50, so the coupon is cleared, the
		// after-coupon line hides and the plain total returns.
		tap(a, R.id.xiesubbt1, 1);
		assertEquals(UNDER_50, dialogText());
		assertEquals("请选择优惠劵", text(a, R.id.jianxiCoupon));
		assertFalse(shown(a, R.id.jianxipricesaftercountLin));
		assertTrue(shown(a, R.id.gongjibeforecoupon));
		assertEquals("42", text(a, R.id.alljianxiprices4));
	}

	@Test
	public void pieceRefusesBagCoupon() {
		JianxiActivity1 a = open(JianxiActivity1.class, false);
		tap(a, R.id.xieaddbt3, 2);
		// The bag-wash coupon is refused on this screen even though 56 is over 50, and nothing is
		// applied.
		coupon(a, R.id.couponnext, "袋洗8.8折券", "0.88", "1", "1");
		assertEquals("仅袋洗可用", dialogText());
		assertEquals("请选择优惠劵", text(a, R.id.jianxiCoupon));
		assertFalse(shown(a, R.id.jianxipricesaftercountLin));
	}

	// 登录后下单：“乘”券 (memo 1) 的价格和订单内容送到预约界面
	@Test
	public void pieceOrderGoesToAppoint() {
		JianxiActivity1 a = open(JianxiActivity1.class, true);
		tap(a, R.id.xieaddbt3, 2);
		// Two winter items at 28 make 56; the 0.9 coupon gives 50.4, shown as 50 but sent in full
		// as allprices, with 56 as allpriceBef.
		coupon(a, R.id.jianxiCoupon, "件洗9折券", "0.9", "3", "1");
		assertEquals("50", text(a, R.id.jianxipricesaftercount));
		((EditText) a.findViewById(R.id.jianximemo)).setText("轻放");
		Intent i = next(a, R.id.jianxinext);
		assertOrder(i, 50.4f, 56, "件洗", "夏装 X0,春秋装 X0,冬装 X2;", "3");
		assertEquals("轻放", i.getStringExtra("memo"));
	}

	@Test
	public void pieceCountsStayAtZeroAndEmptyOrderRefused() {
		JianxiActivity1 a = open(JianxiActivity1.class, true);
		// The minus button appears once the count is above zero.
		tap(a, R.id.xieaddbt2, 1);
		assertTrue(shown(a, R.id.xiesubbt2));
		// The second minus tap finds the count at 0 and leaves it there; with nothing ordered, the
		// total is freight only, 10.
		tap(a, R.id.xiesubbt2, 2);
		assertEquals("0", text(a, R.id.xieedt2));
		assertEquals("0", text(a, R.id.alljianxiprices2));
		assertFalse(shown(a, R.id.xiesubbt2));
		assertEquals("10", text(a, R.id.alljianxiprices4));
		// An order with every count at zero starts nothing and shows a toast that the quantity
		// must be above 0.
		assertNull(next(a, R.id.jianxinext));
		assertEquals("数量必须大于0", ShadowToast.getTextOfLatestToast());
	}

	// 冬装数量框清空后点击只归0，不再弹出“不满50”
	@Test
	public void pieceEmptyWinterFieldJustResets() {
		JianxiActivity1 a = open(JianxiActivity1.class, false);
		tap(a, R.id.xieaddbt3, 1);
		((EditText) a.findViewById(R.id.xieedt3)).setText("");
		tap(a, R.id.xieaddbt3, 1);
		assertEquals("0", text(a, R.id.xieedt3));
		assertEquals("10", text(a, R.id.alljianxiprices4));
		assertEquals("如果订单金额未满10元，将增加十元运费", dialogText());
	}

	/** Each screen with: an add button and a minus button of one row, that row's field, a second row's add button, coupon and next. */
	private static final Object[][] SCREENS = {
			{ JianxiActivity1.class, R.id.xieaddbt1, R.id.xiesubbt1, R.id.xieedt1, R.id.xieaddbt2, R.id.jianxiCoupon, R.id.jianxinext },
			{ dajianActivity1.class, R.id.xieaddbt22, R.id.xiesubbt22, R.id.xieedt22, R.id.xieaddbt11, R.id.dajianCoupon3, R.id.dajiannext11 },
			{ PijuActivity1.class, R.id.xieaddbt6, R.id.xiesubbt6, R.id.xieedt6, R.id.xieaddbt5, R.id.pijuCoupon, R.id.pijunext } };

	/**
	 * Column 0 of every SCREENS row is an Activity class, which is what makes this cast hold.
	 */
	@SuppressWarnings("unchecked")
	private static Activity open(Object[] screen, boolean login) {
		return open((Class<? extends Activity>) screen[0], login);
	}

	// 未登录下单先去登录；登录回来后选券、下单都用这个号码
	@Test
	public void guestsAreSentToRegistAndSeenLoggedInOnReturn() {
		// Clearing the preferences on each round makes every screen start logged out.
		for (Object[] s : SCREENS) {
			RuntimeEnvironment.getApplication().getSharedPreferences("userPhoneNumber", 0).edit().clear().commit();
			Activity a = open(s, false);
			// Seven taps put each screen at or above 50 (7 × 8, 7 × 80, 7 × 120), so the -10
			// coupon is accepted once the user is logged in.
			tap(a, (Integer) s[1], 7);
			assertEquals(RegistActivity.class.getName(), next(a, (Integer) s[6]).getComponent().getClassName());
			assertEquals("您还没登录，请登录", ShadowToast.getTextOfLatestToast());
			// The number is saved after the screen opened, so the coupon request and the order
			// must read it at tap time.
			a.getSharedPreferences("userPhoneNumber", 0).edit().putString("phoneNumber", "13800000000").commit();
			coupon(a, (Integer) s[5], "件洗满50减10元券", "-10", "5", "2");
			assertEquals(AppointActivity.class.getName(), next(a, (Integer) s[6]).getComponent().getClassName());
		}
	}

	// 数量框里打的数字不进订单：订单里的件数与价钱同取计数
	@Test
	public void typedCountsAreNotOrderedApartFromThePrice() {
		String[] clothes = { "夏装 X1,春秋装 X0,冬装 X0;", "轻薄 X0,中厚X1,大件 X0;",
				"洗护(30)x0,洗护(120)x1,洗护(200)x0,护理(80)x0,护理(150)x0,护理(240)x0;" };
		for (int i = 0; i < SCREENS.length; i++) {
			Activity a = open(SCREENS[i], true);
			// The expected summaries all show a count of 1 in the tapped row, even though its
			// field then reads 5.
			tap(a, (Integer) SCREENS[i][1], 1);
			((EditText) a.findViewById((Integer) SCREENS[i][3])).setText("5");
			assertEquals(clothes[i], next(a, (Integer) SCREENS[i][6]).getStringExtra("clothesinbag"));
		}
	}

	// 减号或清空数量框让总价不满50时，券被取消，订单既不按券价也不带券号
	@Test
	public void droppedCouponIsNotSentWithTheOrder() {
		for (Object[] s : SCREENS) {
			Activity a = open(s, true);
			// One item on the second row stays under 50 on every screen (18, 40, 30), so removing
			// the first row's items always lands below the coupon threshold.
			tap(a, (Integer) s[4], 1);
			// Both rounds start with the first row at 0, since seven minus taps or the reset leave
			// it there.
			for (boolean emptied : new boolean[] { false, true }) {
				tap(a, (Integer) s[1], 7);
				coupon(a, (Integer) s[5], "件洗满50减10元券", "-10", "5", "2");
				if (emptied) {
					((EditText) a.findViewById((Integer) s[3])).setText("");
					tap(a, (Integer) s[1], 1);
				} else {
					tap(a, (Integer) s[2], 7);
				}
				assertEquals(UNDER_50, dialogText());
				Intent order = next(a, (Integer) s[6]);
				// Without a coupon the sent price must equal the pre-coupon price; the different
				// defaults (-1 and -2) keep two missing extras from passing.
				assertEquals(order.getFloatExtra("allpriceBef", -1), order.getFloatExtra("allprices", -2), 0.001);
				assertNull(order.getStringExtra("Coupon_id"));
			}
		}
	}

	@Test
	public void bulkyRatesCouponAndOrder() {
		dajianActivity1 a = open(dajianActivity1.class, true);
		// One light item is 40, under 50, so the coupon only warns.
		tap(a, R.id.xieaddbt11, 1);
		assertEquals("40", text(a, R.id.alldajianprices44));
		tap(a, R.id.dajianCoupon3, 1);
		assertEquals(UNDER_50, dialogText());
		// Adding one item at 80 and two at 150 gives 40 + 80 + 300 = 420.
		tap(a, R.id.xieaddbt22, 1);
		tap(a, R.id.xieaddbt33, 2);
		assertEquals("80", text(a, R.id.alldajianprices22));
		assertEquals("300", text(a, R.id.alldajianprices33));
		assertEquals("420", text(a, R.id.alldajianprices44));
		coupon(a, R.id.couponnext3, "袋洗8.8折券", "0.88", "1", "1");
		assertEquals("仅袋洗可用", dialogText());
		assertFalse(shown(a, R.id.dajianpricesaftercountLin11));
		coupon(a, R.id.couponnext3, "件洗满50减10元券", "-10", "2", "2");
		// The -10 coupon takes 420 to 410; removing one 150 item makes 270, and 260 after the
		// coupon, which is still over 50.
		assertEquals("410", text(a, R.id.dajianpricesaftercount11));
		tap(a, R.id.xiesubbt33, 1);
		assertEquals("260", text(a, R.id.dajianpricesaftercount11));
		assertOrder(next(a, R.id.dajiannext11), 260, 270, "大件", "轻薄 X1,中厚X1,大件 X1;", "2");
	}

	// 六行单价；汇总里每行之间都有“,”（原来“护理(80)”前缺）
	@Test
	public void leatherRatesCouponAndOrder() {
		PijuActivity1 a = open(PijuActivity1.class, true);
		// The 30 row on its own is under 50.
		tap(a, R.id.xieaddbt5, 1);
		tap(a, R.id.couponnext1, 1);
		assertEquals(UNDER_50, dialogText());
		int[] add = { R.id.xieaddbt6, R.id.xieaddbt7, R.id.xieaddbt8, R.id.xieaddbt9, R.id.xieaddbt10 };
		for (int id : add) {
			tap(a, id, 1);
		}
		// allpijuprices4 holds the total, so the per-row list skips it.
		int[] rows = { R.id.allpijuprices1, R.id.allpijuprices2, R.id.allpijuprices3, R.id.allpijuprices5,
				R.id.allpijuprices6, R.id.allpijuprices7 };
		String[] rates = { "30", "120", "200", "80", "150", "240" };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rates[i], text(a, rows[i]));
		}
		// 30 + 120 + 200 + 80 + 150 + 240 = 820, and the 0.9 coupon makes it 738.
		assertEquals("820", text(a, R.id.allpijuprices4));
		coupon(a, R.id.pijuCoupon, "袋洗8.8折券", "0.88", "1", "1");
		assertEquals("仅袋洗可用", dialogText());
		coupon(a, R.id.pijuCoupon, "皮具9折券", "0.9", "3", "1");
		assertEquals("738", text(a, R.id.pijupricesaftercount));
		assertOrder(next(a, R.id.pijunext), 738, 820, "皮具",
				"洗护(30)x1,洗护(120)x1,洗护(200)x1,护理(80)x1,护理(150)x1,护理(240)x1;", "3");
	}

	@Test
	public void leatherFurRowHidesMinusAtZero() {
		PijuActivity1 a = open(PijuActivity1.class, false);
		tap(a, R.id.xieaddbt7, 1);
		// The fur row's minus button shows at 1 and hides again at 0.
		assertTrue(shown(a, R.id.xiesubbt7));
		tap(a, R.id.xiesubbt7, 1);
		assertEquals("0", text(a, R.id.xieedt7));
		assertFalse(shown(a, R.id.xiesubbt7));
	}

	@Test
	public void leatherSmallCareDetailNamesItsRow() {
		PijuActivity1 a = open(PijuActivity1.class, false);
		// The fourth detail button opens the text for small-item care at 80 per item.
		tap(a, R.id.pijuxq4, 1);
		assertTrue(dialogText().startsWith("小件护理¥80元/件"));
	}
}
