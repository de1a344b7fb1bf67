/*
 * Checks the dialogs built on the my_dialog layout under Robolectric. One test covers
 * com.my.util.MyDialog: its show and hide toggles, views added into its view group, and an ok
 * button that closes it. The other covers com.calbelio.app.util.MyDialog and CallDialog: a
 * positive-button listener set on them replaces the closing behaviour. Views are looked up by id
 * only after open(), once the layout is in place.
 */
package com.my.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.my.xinxidaixi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three dialogs share the my_dialog ids; each is driven as its callers drive it. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * A field initializer, so each test gets its own created and resumed Activity to host the
	 * dialogs.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * The cast means the id must name a TextView in the dialog's layout.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	private static int shown(Dialog d, int id) {
		return d.findViewById(id).getVisibility();
	}

	@Test
	public void myDialogShowsItsPartsAndItsButtonsClose() {
		MyDialog d = new MyDialog(activity, R.style.my_dialog_style);
		d.setTitle("提示");
		d.setMessage("是否要退出？");
		// This is hidden before open() and checked after it, so a visibility set before showing
		// must survive open().
		d.hideNegativeButton();
		d.open();
		assertEquals("提示", text(d, R.id.my_dialog_title));
		assertEquals("是否要退出？", text(d, R.id.my_dialog_message));
		assertEquals(View.GONE, shown(d, R.id.my_dialog_btn_cancel));
		d.showNegativeButton();
		d.hideMessage();
		// hideButton acts on the whole my_dialog_buttonGroup, not on a single button.
		d.hideButton();
		assertEquals(View.VISIBLE, shown(d, R.id.my_dialog_btn_cancel));
		assertEquals(View.GONE, shown(d, R.id.my_dialog_message));
		assertEquals(View.GONE, shown(d, R.id.my_dialog_buttonGroup));
		d.showMessage();
		d.showButton();
		TextView extra = new TextView(activity);
		// Adding a view must both parent it in my_dialog_viewGroup and make that group visible.
		d.addView(extra);
		assertEquals(View.VISIBLE, shown(d, R.id.my_dialog_viewGroup));
		assertTrue(d.findViewById(R.id.my_dialog_viewGroup) == extra.getParent());
		d.findViewById(R.id.my_dialog_btn_ok).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void aReplacedPositiveListenerRunsAndKeepsTheDialogOpen() {
		// Array slots let the lambdas record their runs, since captured locals must be effectively
		// final.
		final boolean[] ran = new boolean[2];
		com.calbelio.app.util.MyDialog d1 = new com.calbelio.app.util.MyDialog(activity,
				R.style.my_dialog_style);
		CallDialog d2 = new CallDialog(activity, R.style.my_dialog_style);
		d1.setPositiveButtonListener(v -> ran[0] = true);
		d2.setPositiveButtonListener(v -> ran[1] = true);
		d1.open();
		d2.open();
		d1.findViewById(R.id.my_dialog_btn_ok).performClick();
		d2.findViewById(R.id.my_dialog_btn_ok).performClick();
		assertTrue(ran[0] && ran[1]);
		// Both dialogs are still showing, which shows the replaced listener runs instead of the
		// default closing one.
		assertTrue(d1.isShowing() && d2.isShowing());
		// On CallDialog, cancel still closes the dialog after the positive listener was replaced.
		d2.findViewById(R.id.my_dialog_btn_cancel).performClick();
		assertFalse(d2.isShowing());
	}
}
