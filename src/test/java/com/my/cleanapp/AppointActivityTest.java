/*
 * Tests the booking screen AppointActivity against a CleanServer. Before each test, login stores
 * PHONE in the "userPhoneNumber" preferences. start passes the extras that describe two bags with
 * no coupon and waits until the school list has arrived. fill enters every field through its
 * widgets and dialogs. The tests check the order the server records, the details screen opened
 * next, prefill from an earlier order, and refusal of an empty address.
 */
package com.my.cleanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cleanserver.CleanServer;
import com.my.AsyncWait;
import com.my.xinxidaixi.R;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking the pick-up: the form, its prefill and what it sends. */
@RunWith(RobolectricTestRunner.class)
public class AppointActivityTest {
	/**
	 * Logged-in phone; the recorded pk_orderID must end with its last four digits.
	 */
	static final String PHONE = "13812345678";
	private final CleanServer server = CleanServer.start();

	@Before
	public void login() {
		// commit writes synchronously, so the activity already sees the phone when it is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("userPhoneNumber", 0).edit()
				.putString("phoneNumber", PHONE).commit();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Starts the screen with what BagCountActivity sends for 2 bags, no coupon. */
	private AppointActivity start() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AppointActivity.class);
		// Both prices are 116, two bags at 58 each, because no coupon lowered the total.
		i.putExtra("allprices", 116f);
		i.putExtra("allpriceBef", 116f);
		i.putExtra("flag", "袋洗");
		i.putExtra("memo", "上衣 X2,下装 X0,鞋 X1;轻洗");
		i.putExtra("clothesinbag", "袋子X2");
		// The cast selects the String overload of putExtra; a bare null would be ambiguous between
		// overloads.
		i.putExtra("Coupon_id", (String) null);
		AppointActivity a = Robolectric.buildActivity(AppointActivity.class, i).setup().get();
		// The test reads schools directly, and the school dialog opened by fill has items only
		// once this is set.
		AsyncWait.until("schools", () -> a.schools != null);
		return a;
	}

	private static TextView text(android.app.Activity a, int id) {
		return (TextView) a.findViewById(id);
	}

	/** Fills every field as a user would: typing, the school list, the date and time dialogs. */
	private static void fill(AppointActivity a) {
		((EditText) a.findViewById(R.id.username)).setText("李雷");
		a.findViewById(R.id.sex_button1).performClick();
		a.findViewById(R.id.schoolname).performClick();
		// Picks the second school the server lists; the first test expects it to be 理工大学.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		((EditText) a.findViewById(R.id.address)).setText("3号楼201");
		a.findViewById(R.id.choosetimes).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 5 appears as 06 in o_take_time.
		date.updateDate(2025, 5, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the date leads to the time dialog; idling lets it appear before
		// getLatestDialog reads it.
		shadowOf(a.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(9, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(a.getMainLooper()).idle();
	}

	@Test
	public void booksTheOrderAndShowsIt() {
		AppointActivity a = start();
		assertEquals("¥116", text(a, R.id.paymoney).getText().toString());
		assertEquals(PHONE, text(a, R.id.phone).getText().toString());
		fill(a);
		a.findViewById(R.id.placeorder).performClick();
		// The order is posted from a background thread, and the details screen starts only after
		// the server answers.
		AsyncWait.until("order", () -> shadowOf(a).peekNextStartedActivity() != null);

		assertEquals(1, server.orders().size());
		Map<String, String> o = server.orders().get(0);
		assertEquals(PHONE, o.get("u_phone_num"));
		assertEquals("李雷", o.get("o_name"));
		assertEquals("女", o.get("o_sex"));
		assertEquals("理工大学", o.get("o_school_name"));
		assertEquals("3号楼201", o.get("u_address"));
		assertEquals("2025-06-01 09:30", o.get("o_take_time"));
		assertEquals("袋洗", o.get("o_type_g1"));
		assertEquals("袋子X2", o.get("o_clothes"));
		assertEquals("上衣 X2,下装 X0,鞋 X1;轻洗", o.get("o_memo"));
		// The float 116 is sent without a fractional part.
		assertEquals("116", o.get("o_total"));
		assertEquals(CleanServer.UNPAID, o.get("o_state"));
		assertNull(o.get("o_memo1"));
		assertTrue(o.get("pk_orderID").endsWith("5678"));

		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(contentOrderdetailActivity.class.getName(), next.getComponent().getClassName());
		// Builds the details screen from the exact intent the booking screen sent.
		contentOrderdetailActivity d = Robolectric.buildActivity(contentOrderdetailActivity.class, next)
				.setup().get();
		assertEquals(o.get("pk_orderID"), text(d, R.id.contentdigndanbianhao).getText().toString());
		assertEquals("¥116", text(d, R.id.contentdigndanzonge).getText().toString());
		assertEquals("2025-06-01 09:30", text(d, R.id.contentyuyueshijian).getText().toString());
		// Shows type and clothes joined by a full-width colon; the contact line puts the sex in
		// full-width brackets after the name.
		assertEquals("袋洗：袋子X2", text(d, R.id.contentyiwu).getText().toString());
		assertEquals("理工大学", text(d, R.id.contentxuexiaomingzi).getText().toString());
		assertEquals("3号楼201", text(d, R.id.contentdizhi).getText().toString());
		assertEquals("李雷（女）", text(d, R.id.contentlianxiren).getText().toString());
		assertEquals(PHONE, text(d, R.id.contentlianxifangshi).getText().toString());
		assertEquals(CleanServer.UNPAID, text(d, R.id.contentzhuangtai).getText().toString());
		// The line for coupon use reads "no coupon used".
		assertEquals("未使用优惠券", text(d, R.id.usercoupon).getText().toString());
	}

	@Test
	public void secondBookingIsPrefilled() {
		// Seeds an earlier order for PHONE whose school, 信息学院, differs from the one fill picks, so
		// any prefill shows where it came from.
		server.call("Order/AddOrder", order("1"));
		AppointActivity a = start();
		// Prefill arrives asynchronously, after the school list, so the test waits for the name.
		AsyncWait.until("prefill", () -> "李雷".equals(text(a, R.id.username).getText().toString()));
		// sex_button1 is the button that records 女, as the first test shows.
		assertTrue(((RadioButton) a.findViewById(R.id.sex_button1)).isChecked());
		assertEquals("信息学院", text(a, R.id.schoolname).getText().toString());
		assertEquals("3号楼201", text(a, R.id.address).getText().toString());
	}

	@Test
	public void emptyAddressIsRefused() {
		AppointActivity a = start();
		fill(a);
		((EditText) a.findViewById(R.id.address)).setText("");
		a.findViewById(R.id.placeorder).performClick();
		// Runs the click's posted work so a toast would already be visible.
		shadowOf(a.getMainLooper()).idle();
		assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
		// postOrder would show its progress dialog at once
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// No details screen opened and the server recorded no order, so nothing was sent.
		assertNull(shadowOf(a).getNextStartedActivity());
		assertTrue(server.orders().isEmpty());
	}

	/** An order as AppointActivity sends it, for setting up the stand-in. */
	static Map<String, String> order(String id) {
		Map<String, String> p = new HashMap<>();
		p.put("id", id);
		p.put("phonenum", PHONE);
		p.put("name", "李雷");
		p.put("sex", "女");
		p.put("schoolname", "信息学院");
		p.put("address", "3号楼201");
		p.put("clothes", "袋子X2");
		p.put("type", "袋洗");
		p.put("state", CleanServer.UNPAID);
		// No test here reads total or taketime.
		p.put("total", "102.08");
		p.put("taketime", "2025-06-01 09:30");
		return p;
	}
}
