/*
 * Keeps one shared list of registered activities so that the whole app can be closed at once.
 */
package com.my.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，退出时逐个关闭
 */
public class ExitApplication {
	private static ExitApplication instance;
	private final List<Activity> activityList = new ArrayList<Activity>();

	private ExitApplication() {
	}

	/**
	 * Synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void AddActivity(Activity activity) {
		// Registering the same activity twice keeps only one entry.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	// 关闭所有登记过的 Activity
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after finishing, so a later exit does not finish them again. Until then, the
		// list holds every registered activity.
		activityList.clear();
	}
}
