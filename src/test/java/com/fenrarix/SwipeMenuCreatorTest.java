/*
 * Checks that a SwipeMenuCreator adds items to the SwipeMenu it is handed, and that getMenuItems
 * returns them in the order they were added.
 */
package com.fenrarix;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SwipeMenuCreatorTest {
	@Test
	public void aCreatorFillsTheMenuItIsGiven() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				menu.addMenuItem("删除");
				menu.addMenuItem("取消");
			}
		};
		SwipeMenu menu = new SwipeMenu();
		creator.create(menu);
		assertEquals(Arrays.asList("删除", "取消"), menu.getMenuItems());
	}
}
