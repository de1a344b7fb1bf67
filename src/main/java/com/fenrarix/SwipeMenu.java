/*
 * Collects menu items in the order they are added. getMenuItems returns the live list itself, not
 * a copy.
 */
package com.fenrarix;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu a SwipeMenuCreator fills: create adds items, the caller reads them back.
 */
public class SwipeMenu {
	private final List<Object> items = new ArrayList<Object>();

	public void addMenuItem(Object item) {
		items.add(item);
	}

	public List<Object> getMenuItems() {
		return items;
	}
}
