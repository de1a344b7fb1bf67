/*
 * Exercises PullToRefreshView wrapped around the ListView of the order layout, inside a bare
 * Robolectric activity. setUp registers listeners that only count header and footer refreshes.
 * fill and scrollTo set the list's rows and position. drag performs a slow, fling-free gesture.
 * The tests then check the counters and the header and footer label texts.
 */
package com.my.View;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.my.xinxidaixi.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshViewTest {
	private PullToRefreshView view;
	private ListView list;
	/**
	 * Number of onHeaderRefresh calls; footers counts onFooterRefresh the same way.
	 */
	private int headers;
	private int footers;

	@Before
	public void setUp() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		a.setContentView(R.layout.order);
		view = (PullToRefreshView) a.findViewById(R.id.refreshView);
		list = (ListView) a.findViewById(R.id.serviceList);
		view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			public void onHeaderRefresh(PullToRefreshView v) {
				headers++;
			}
		});
		view.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			public void onFooterRefresh(PullToRefreshView v) {
				footers++;
			}
		});
	}

	/** A finger put down at y 200, moved by dy in steps, held still, lifted (no fling). */
	public static void drag(PullToRefreshView v, int dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves, each a further tenth of dy; with dy 300 the finger passes y 230, 260 and
			// so on up to 500, and i = 10 lands exactly on 200 + dy.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 200 + dy * i / 10, 0));
		}
		// The finger lifts 990 ms after the last move, at the same spot, so no fling velocity
		// builds up.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 200 + dy, 0));
		// Runs work the view posted during the gesture, such as header or footer updates, before
		// the test asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int index) {
		// As the tests use it, child 0 is the header label and child 2 is the footer label.
		return ((TextView) view.getChildAt(index)).getText().toString();
	}

	private void fill(int n) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			items.add("订单 " + i);
		}
		list.setAdapter(new ArrayAdapter<String>(list.getContext(), com.my.xinxidaixi.R.layout.item,
				com.my.xinxidaixi.R.id.text_item, items));
		// Lets the list lay out its new rows, so top and bottom detection sees the current
		// content.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void scrollTo(int position) {
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownAtTopRefreshesOncePastThreshold() {
		fill(50);
		// A 30 px pull stays below the threshold, so no refresh fires and the label still reads
		// "pull down to refresh".
		drag(view, 30);
		assertEquals(0, headers);
		assertEquals("下拉刷新", text(0));
		drag(view, 300);
		assertEquals(1, headers);
		assertEquals("正在刷新...", text(0));
		drag(view, 300); // ignored while refreshing
		assertEquals(1, headers);
		// Completing the refresh restores the label and allows the next pull to fire again.
		view.onHeaderRefreshComplete();
		assertEquals("下拉刷新", text(0));
		drag(view, 300);
		assertEquals(2, headers);
		view.onHeaderRefreshComplete();
		drag(view, -300); // at the top, not at the bottom: the list scrolls
		assertEquals(0, footers);
		assertEquals(true, list.getFirstVisiblePosition() > 0);
	}

	@Test
	public void pullUpAtBottomLoadsMorePastThreshold() {
		fill(50);
		// Shows the last row, so the list counts as at the bottom.
		scrollTo(49);
		drag(view, 300); // at the bottom, not at the top: the list scrolls
		assertEquals(0, headers);
		// The downward drag scrolled the list away from the bottom, so the test scrolls back
		// before pulling up.
		scrollTo(49);
		drag(view, -30);
		assertEquals(0, footers);
		drag(view, -300);
		assertEquals(1, footers);
		// The footer now reads "loading..."; after completion it returns to "pull up to load
		// more".
		assertEquals("正在加载...", text(2));
		view.onFooterRefreshComplete();
		assertEquals("上拉加载更多", text(2));
	}

	@Test
	public void emptyListRefreshesButLoadsNoMore() {
		// With no rows, pulling up fires nothing, while pulling down still fires a header refresh.
		fill(0);
		drag(view, -300);
		assertEquals(0, footers);
		drag(view, 300);
		assertEquals(1, headers);
	}
}
