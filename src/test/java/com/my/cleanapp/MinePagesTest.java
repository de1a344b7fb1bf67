/*
 * Tests the pages reached from the Mine screen. follow taps a line on a new MineActivity and
 * checks which page it starts. backCloses builds a fresh page for each back control and checks
 * that a tap finishes it. loaded returns a WebView's last URL. submitAdvice types and submits
 * feedback, which must reach the server with the logged-in phone, be refused when blank, and need
 * a login.
 */
package com.my.cleanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import cleanserver.CleanServer;
import com.my.AsyncWait;
import com.my.constants.MyConstants;
import com.my.xinxidaixi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {
	private static final String PHONE = "13800000002";
	private final CleanServer server = CleanServer.start();

	@After
	public void stop() {
		server.stop();
	}

	/** Taps a line of Mine and returns the intent it starts, which must name the page. */
	private static Intent follow(int line, Class<? extends Activity> page) {
		// A new Mine screen per call, which reads whatever login preference is currently set.
		Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		mine.findViewById(line).performClick();
		Intent i = shadowOf(mine).getNextStartedActivity();
		assertEquals(page.getName(), i.getComponent().getClassName());
		return i;
	}

	/** Each back control closes a freshly opened page. */
	private static void backCloses(Class<? extends Activity> page, Intent i, int... backs) {
		for (int back : backs) {
			// A fresh page per control, since the previous one has already finished.
			Activity a = Robolectric.buildActivity(page, i).setup().get();
			a.findViewById(back).performClick();
			assertTrue(a.isFinishing());
		}
	}

	private static String loaded(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	private static void submitAdvice(String text) {
		Activity a = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		((EditText) a.findViewById(R.id.advice)).setText(text);
		a.findViewById(R.id.submit).performClick();
	}

	@Test
	public void feedbackReachesServerAndBlankIsRefused() {
		MineActivityTest.login(PHONE);
		Intent i = follow(R.id.adviseLin, AdviceActivity.class);
		backCloses(AdviceActivity.class, i, R.id.adviceback, R.id.adviceback2);
		// Only spaces count as blank: a "please fill in feedback" toast, and nothing is sent.
		submitAdvice("   ");
		assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
		submitAdvice("洗得很干净");
		// The feedback is posted off the main thread, so the test waits until the server stores
		// it.
		AsyncWait.until("advice", () -> server.advice().size() == 1);
		assertEquals(PHONE, server.advice().get(0).get("phonenum"));
		assertEquals("洗得很干净", server.advice().get(0).get("content"));
		// The "submitted" toast follows the server's reply.
		AsyncWait.until("toast", () -> "意见已提交成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void feedbackNeedsLogin() {
		// No phone is stored here, so the refusal toast appears at once, with no server round
		// trip.
		submitAdvice("洗得很干净");
		assertEquals("未登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsIntroductionAndCloses() {
		Intent i = follow(R.id.aboutLin, AboutActivity.class);
		Activity a = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
		// The about page loads the server's fixed introduction page.
		assertEquals("http://cleanserver.example/CleanServer/shop/introduction.html", loaded(a, R.id.aboutWebView));
		backCloses(AboutActivity.class, i, R.id.aboutback, R.id.aboutback2);
	}

	@Test
	public void faqOpensAndCloses() {
		Intent i = follow(R.id.commonprobleLin, ProblemActivity.class);
		backCloses(ProblemActivity.class, i, R.id.problemback, R.id.problemback2);
	}

	@Test
	public void pointsShopShowsUserPageAndCloses() {
		MineActivityTest.login(PHONE);
		Intent i = follow(R.id.jifennum1, jifenActivity.class);
		Activity a = Robolectric.buildActivity(jifenActivity.class, i).setup().get();
		// The points shop URL is get_jifenShop_num with the phone appended.
		assertEquals(MyConstants.get_jifenShop_num + PHONE, loaded(a, R.id.jifenWebView2));
		backCloses(jifenActivity.class, i, R.id.jifengback1, R.id.jifengback2);
	}

	@Test
	public void promotionOpensAndCloses() {
		MineActivityTest.login(PHONE);
		Intent i = follow(R.id.tuig, tuigActivity.class);
		// Promotion opens only for a logged-in user; logged out, Mine redirects to registration.
		backCloses(tuigActivity.class, i, R.id.tuigback, R.id.tuigback2);
	}
}
