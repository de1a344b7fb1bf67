/*
 * Hosts the home, order and mine screens as tabs in one TabHost. They are switched by a bottom
 * RadioGroup whose buttons map one-to-one, by index, onto the tabs. Other screens bring this
 * activity forward through setHome with a tab index. The index arrives as an Intent extra in
 * onCreate or onNewIntent, and showTab applies it.
 */
package com.my.cleanapp;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.my.util.ExitApplication;
import com.my.xinxidaixi.R;

/**
 * 主界面：首页、订单、我的三个标签，由底部的 RadioGroup 切换
 */
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	public static final int main_tab_xiyi = 0;
	public static final int main_tab_order = 1;
	public static final int main_tab_mine = 2;
	private static final String EXTRA_TAB = "tab";
	/**
	 * Button order must match the tab order added in onCreate, because an index into this array is
	 * used as the tab index.
	 */
	private static final int[] RADIO_IDS = { R.id.radio_button0, R.id.radio_button1,
			R.id.radio_button2 };

	private TabHost tabHost;
	private RadioGroup radioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ExitApplication.getInstance().AddActivity(this);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("xiyi").setIndicator("首页")
				.setContent(new Intent(this, ChooseActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("order").setIndicator("订单")
				.setContent(new Intent(this, OrderActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("我的")
				.setContent(new Intent(this, MineActivity.class)));
		radioGroup = (RadioGroup) findViewById(R.id.radio);
		radioGroup.setOnCheckedChangeListener(this);
		// Without the extra the first tab, home, is shown.
		showTab(getIntent().getIntExtra(EXTRA_TAB, main_tab_xiyi));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Without the extra the tab that is already showing stays.
		showTab(intent.getIntExtra(EXTRA_TAB, tabHost.getCurrentTab()));
	}

	/**
	 * The tab must be 0 to 2, or the array lookup throws. Checking the button also fires
	 * onCheckedChanged, which selects the same tab, so the direct call is only needed when that
	 * button was already checked.
	 */
	private void showTab(int tab) {
		((RadioButton) findViewById(RADIO_IDS[tab])).setChecked(true);
		tabHost.setCurrentTab(tab);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < RADIO_IDS.length; i++) {
			if (RADIO_IDS[i] == checkedId) {
				tabHost.setCurrentTab(i);
			}
		}
	}

	// 把主界面带到前台并切换到指定标签
	public static void setHome(Context context, int tab) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(EXTRA_TAB, tab);
		// CLEAR_TOP closes the screens above an existing MainActivity. SINGLE_TOP reuses it, so
		// the tab arrives through onNewIntent instead of a new instance.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an Activity needs NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void setOrder(Context context, int tab) {
		setHome(context, tab);
	}
}
