/*
 * Holds the app-wide page refresh time in a static field. It is filled once, when the class is
 * first used, from the local cache, or with a new FlushTime if nothing is cached.
 */
package com.calbelio.app.global;

import com.calbelio.app.util.CacheSave;
import com.my.model.FlushTime;

public class Global {
	// 页面刷新时间：从本地缓存读取，没有则新建
	public static FlushTime flushTime = loadFlushTime();

	private static FlushTime loadFlushTime() {
		FlushTime saved = CacheSave.loadTime();
		return saved != null ? saved : new FlushTime();
	}
}
