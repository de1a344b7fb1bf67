/*
 * Keeps orders, ads and the refresh time on device storage as Java-serialized files. Each kind has
 * a fixed file name under one app folder. Every save and load goes through the two synchronized
 * helpers, so reads and writes share one class-wide lock. A missing or unreadable file loads as
 * null rather than throwing.
 */
package com.calbelio.app.util;

import android.os.Environment;

import com.calbelio.app.global.Global;
import com.my.model.Ads;
import com.my.model.FlushTime;
import com.my.model.Order;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存：订单、广告和刷新时间序列化保存在外部存储的应用目录下，文件不存在时读出 null
 */
public class CacheSave {
	private static final String SER_ORDER = "serorder.dat";
	private static final String OVER_ORDER = "overorder.dat";
	private static final String PIC_ADS = "picads.dat";
	private static final String TIME = "flushtime.dat";

	/**
	 * Every file lives directly in this one folder, so dropCache can clear them all with a single
	 * listing.
	 */
	private static File dir() {
		return new File(Environment.getExternalStorageDirectory(), "xinxidaixi");
	}

	public static void saveserOrder(List<Order> list) {
		// Lists are copied into an ArrayList because writeObject needs a Serializable object. The
		// cache holds a snapshot of the list at this moment.
		save(SER_ORDER, new ArrayList<Order>(list));
	}

	public static List<Order> loadSerOrderList() {
		return load(SER_ORDER);
	}

	public static void saveoverOrder(List<Order> list) {
		save(OVER_ORDER, new ArrayList<Order>(list));
	}

	public static List<Order> loadOverOrderList() {
		return load(OVER_ORDER);
	}

	public static void savePicAdsList(List<Ads> list) {
		save(PIC_ADS, new ArrayList<Ads>(list));
	}

	public static List<Ads> loadPicAdsList() {
		return load(PIC_ADS);
	}

	public static void saveTime() {
		// Writes whatever Global.flushTime holds now; Global reads it back through loadTime when
		// it is first loaded.
		save(TIME, Global.flushTime);
	}

	public static FlushTime loadTime() {
		return load(TIME);
	}

	// 注销时清空缓存
	public static void dropCache() {
		// listFiles returns null when the folder does not exist yet, for example before any save,
		// so there is nothing to delete.
		File[] files = dir().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	private static synchronized void save(String name, Serializable data) {
		File d = dir();
		// The folder is created on every save, so it can be removed between saves without failing
		// the next one.
		d.mkdirs();
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(d, name)));
			out.writeObject(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private static synchronized <T> T load(String name) {
		File f = new File(dir(), name);
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			// The cast is unchecked, so a stored object of another type is only caught where the
			// caller assigns the result.
			T data = (T) in.readObject();
			in.close();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
