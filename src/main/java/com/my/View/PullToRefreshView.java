/*
 * Adds pull-down refresh and pull-up load-more around the list found in its own layout.
 * onInterceptTouchEvent watches drags, and once one starts at the list's top or bottom it takes
 * over the gesture. onTouchEvent then moves everything by changing the header's top margin. Both
 * methods share mDownY and mState. mState runs NONE → PULL_HEADER/PULL_FOOTER → REFRESHING (or
 * back to NONE), and only reset, through the complete methods, leaves REFRESHING.
 */
package com.my.View;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多：包在布局里声明的列表外面，自己在列表上方加一个头部、下方加一个尾部。
 * 头部用负的上边距藏起来；拖动时改变这个边距，头部或尾部就露出来。
 * 列表在顶部时下拉超过头部高度松手，调用 onHeaderRefresh；列表显示到最后一项时上拉超过同样的距离松手，
 * 调用 onFooterRefresh；不到这个距离松手只是复原。刷新中不再响应拖动，直到调用 complete 方法。
 */
public class PullToRefreshView extends LinearLayout {
	private static final int NONE = 0;
	private static final int PULL_HEADER = 1;
	private static final int PULL_FOOTER = 2;
	/**
	 * While REFRESHING, both touch methods return false at once, so drags neither move the header
	 * nor start a new pull.
	 */
	private static final int REFRESHING = 3;

	private TextView mHeaderView;
	private TextView mFooterView;
	private AdapterView<?> mAdapterView;
	// 头部、尾部的高度，也是触发刷新要拖动的距离
	private int mHeaderHeight;
	private int mTouchSlop;
	private int mDownY;
	private int mState = NONE;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are in dp. At density 2.0 the header and footer are 120 px tall and a drag must
		// pass 16 px before it counts as a pull.
		mHeaderHeight = (int) (60 * density);
		mTouchSlop = (int) (8 * density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 找到布局里的列表
		for (int i = 0; i < getChildCount(); i++) {
			// If several children are AdapterViews, the last one wins. With none, mAdapterView
			// stays null: the list then always counts as at the top and never at the bottom.
			if (getChildAt(i) instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		mHeaderView = newTextView("下拉刷新");
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A top margin of minus its own height pushes the header above the visible area. All later
		// movement changes only this margin.
		params.topMargin = -mHeaderHeight;
		addView(mHeaderView, 0, params);
		mFooterView = newTextView("上拉加载更多");
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
	}

	private TextView newTextView(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(Color.parseColor("#666666"));
		view.setGravity(Gravity.CENTER);
		return view;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mState == REFRESHING) {
			return false;
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mState = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture away from the list, so the following
			// MOVE/UP events arrive in onTouchEvent with mState already set.
			return startPull(y - mDownY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == REFRESHING) {
			return false;
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 列表没有接住按下事件时（如空白处）由这里接着处理
			mDownY = y;
			mState = NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			// When the list did not take the DOWN, no pull has started yet, so the first MOVE past
			// the slop starts one here.
			if (mState != NONE || startPull(y - mDownY)) {
				moveTo(y - mDownY);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (mState != NONE) {
				// The final finger position is applied first, so release judges the margin at the
				// point where the finger lifted.
				moveTo(y - mDownY);
				release();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mState != NONE) {
				reset();
			}
			return true;
		}
		return true;
	}

	/** 判断这次拖动是不是下拉或上拉，是的话记下方向 */
	private boolean startPull(int deltaY) {
		// A positive deltaY means the finger moved down. A pull that has already started keeps its
		// direction, because mState is only set here and never cleared.
		if (deltaY > mTouchSlop && isListAtTop()) {
			mState = PULL_HEADER;
		} else if (deltaY < -mTouchSlop && isListAtBottom()) {
			mState = PULL_FOOTER;
		}
		return mState != NONE;
	}

	/** 列表为空，或第一项完整显示 */
	private boolean isListAtTop() {
		if (mAdapterView == null || mAdapterView.getCount() == 0) {
			return true;
		}
		View first = mAdapterView.getChildAt(0);
		// The list counts as at the top only when position 0 is showing and its top edge is not
		// above the padding, so a partly scrolled first row does not allow a pull.
		return mAdapterView.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= mAdapterView.getPaddingTop());
	}

	/** 列表显示出了最后一项 */
	private boolean isListAtBottom() {
		if (mAdapterView == null) {
			return false;
		}
		int count = mAdapterView.getCount();
		// An empty list is never at the bottom, so an empty list can refresh but not load more.
		return count > 0 && mAdapterView.getLastVisiblePosition() == count - 1;
	}

	private void moveTo(int deltaY) {
		if (mState == PULL_HEADER) {
			// Example with a 120 px header: a 150 px drag gives margin 30, and the text switches
			// to the release prompt. Dragging back up past the start clamps the offset to 0.
			int offset = Math.max(0, deltaY);
			setHeaderTopMargin(offset - mHeaderHeight);
			mHeaderView.setText(offset >= mHeaderHeight ? "松开刷新" : "下拉刷新");
		} else if (mState == PULL_FOOTER) {
			int offset = Math.max(0, -deltaY);
			// The footer is shown by pushing the header's margin further below its hidden value,
			// which shifts the whole column up. A 130 px upward drag gives -120 - 130 = -250.
			setHeaderTopMargin(-mHeaderHeight - offset);
			mFooterView.setText(offset >= mHeaderHeight ? "松开加载更多" : "上拉加载更多");
		}
	}

	/** 松手：超过头部高度就开始刷新，否则复原 */
	private void release() {
		int margin = ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
		// A margin of at least 0 means the drag reached the full header height.
		if (mState == PULL_HEADER && margin >= 0) {
			mState = REFRESHING;
			setHeaderTopMargin(0);
			mHeaderView.setText("正在刷新...");
			if (mOnHeaderRefreshListener != null) {
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			}
		} else if (mState == PULL_FOOTER && margin <= -2 * mHeaderHeight) {
			// A margin of -2 × height or less means the upward drag reached the full footer
			// height, for example -250 ≤ -240.
			mState = REFRESHING;
			// The view snaps to exactly one footer height so the footer stays fully visible while
			// loading.
			setHeaderTopMargin(-2 * mHeaderHeight);
			mFooterView.setText("正在加载...");
			if (mOnFooterRefreshListener != null) {
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
		} else {
			reset();
		}
	}

	private void setHeaderTopMargin(int margin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = margin;
		// The params object is assigned back so the view lays itself out again. Changing the
		// margin field alone would not move anything.
		mHeaderView.setLayoutParams(params);
	}

	/** 复原：藏起头部和尾部，文字回到初始状态 */
	private void reset() {
		mState = NONE;
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderView.setText("下拉刷新");
		mFooterView.setText("上拉加载更多");
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener l) {
		mOnHeaderRefreshListener = l;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener l) {
		mOnFooterRefreshListener = l;
	}

	/** 下拉刷新完成 */
	public void onHeaderRefreshComplete() {
		// Must be called when the refresh work ends; until then the view stays REFRESHING and
		// ignores every drag.
		reset();
	}

	/** 加载更多完成 */
	public void onFooterRefreshComplete() {
		reset();
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
