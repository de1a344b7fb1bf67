/*
 * Tests MainActivity's tab host. The manifest's launch intent must open MainActivity on the
 * main_tab_xiyi tab, showing ChooseActivity. An intent sent by setOrder from another activity and
 * delivered to the running instance moves it to the orders tab. Checking a radio button switches
 * tabs, and ExitApplication finishes every registered screen. currentTabActivity names the
 * activity class that the current tab's content intent targets.
 */
package com.my.cleanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void manifestLaunchesMainOnTheHomeTab() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Resolves the manifest's launcher entry for this package.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		TabHost host = main.getTabHost();
		assertEquals(MainActivity.main_tab_xiyi, host.getCurrentTab());
		assertTrue(((RadioButton) main.findViewById(R.id.radio_button0)).isChecked());
		assertEquals(ChooseActivity.class.getName(), currentTabActivity(host));
	}

	@Test
	public void setOrderBringsMainToTheOrdersTabAndRadioSwitchesTabs() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// A plain caller activity, whose shadow captures the intent setOrder starts.
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		MainActivity.setOrder(other, MainActivity.main_tab_order);
		Intent sent = shadowOf(other).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), sent.getComponent().getClassName());
		// Delivers the intent to the existing instance, so the tab switch comes from onNewIntent
		// handling, not a fresh creation.
		controller.newIntent(sent);
		TabHost host = main.getTabHost();
		assertEquals(MainActivity.main_tab_order, host.getCurrentTab());
		assertEquals(OrderActivity.class.getName(), currentTabActivity(host));
		// The radio row follows the tab, with button 1 for orders.
		assertTrue(((RadioButton) main.findViewById(R.id.radio_button1)).isChecked());

		((RadioButton) main.findViewById(R.id.radio_button2)).setChecked(true);
		assertEquals(MineActivity.class.getName(), currentTabActivity(host));
	}

	@Test
	public void exitFinishesEveryRegisteredScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both screens must register themselves with ExitApplication when created for exit to
		// finish them.
		ProblemActivity problem = Robolectric.buildActivity(ProblemActivity.class).setup().get();
		assertFalse(main.isFinishing());
		ExitApplication.getInstance().exit();
		assertTrue(main.isFinishing());
		assertTrue(problem.isFinishing());
	}

	private static String currentTabActivity(TabHost host) {
		// Each tab's content is an intent, so the class comes from its component.
		return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent()
				.getClassName();
	}
}
