/*
 * The header view is never added as a child: updateHeader measures and lays it out by hand and
 * dispatchDraw paints it after the rows, so it covers them. updateHeader runs after each layout
 * and on every scroll callback, refilling the view only when the first visible group changes, and
 * dispatchTouchEvent uses the same headerGroup and headerOffset to find taps on it. The list is
 * its own scroll listener, so a later setOnScrollListener call would replace it and stop header
 * updates while scrolling.
 */
package com.valrira.smarteye.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Expandable list that keeps the row of the first visible group pinned at its top. The listener
 * gives the header view (getContentView) and fills it for a group (onViewAction); the next group's
 * row pushes it up. A tap on the pinned header opens or closes that group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
	private ViewActionListener headerListener;
	private View headerView;
	/**
	 * -1 until a group has been shown; reset when the listener changes so the new view gets
	 * filled.
	 */
	private int headerGroup = -1;
	/**
	 * Zero or negative: how many pixels the header is drawn above the top while the next group's
	 * row pushes it.
	 */
	private int headerOffset;
	/**
	 * -1 when the current gesture did not start on the header.
	 */
	private float downY = -1;

	public PinnedHeaderExpandableListView(Context context) {
		this(context, null);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnHeaderUpdateListener(ViewActionListener listener) {
		headerListener = listener;
		// Fetched once per listener; the same view is refilled for each group.
		headerView = listener == null ? null : listener.getContentView();
		headerGroup = -1;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateHeader();
	}

	/**
	 * Fills the header for the first visible group and works out how far the next group's row
	 * pushes it up.
	 */
	private void updateHeader() {
		if (headerView == null || getExpandableListAdapter() == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		// The first visible row may be a group or a child row; either maps to its group, and rows
		// that belong to no group give -1.
		int group = getPackedPositionGroup(getExpandableListPosition(first));
		if (group < 0) {
			return;
		}
		if (group != headerGroup) {
			headerListener.onViewAction(headerView, group);
			headerGroup = group;
			// Width exactly the list's, height whatever the content wants; measured only on a
			// group change.
			headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		int height = headerView.getMeasuredHeight();
		headerView.layout(0, 0, getWidth(), height);
		headerOffset = 0;
		if (group + 1 < getExpandableListAdapter().getGroupCount()) {
			// The next group's flat position minus the first visible one gives its child index;
			// getChildAt returns null when that row is off screen.
			View next = getChildAt(getFlatListPosition(getPackedPositionForGroup(group + 1)) - first);
			if (next != null && next.getTop() < height) {
				// Example: a 60 px header with the next group's row at top 40 gives -20, so the
				// header is drawn 20 px higher and seems pushed up.
				headerOffset = next.getTop() - height;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerView != null && headerGroup >= 0 && getChildCount() > 0) {
			canvas.save();
			canvas.translate(0, headerOffset);
			drawChild(canvas, headerView, getDrawingTime());
			canvas.restore();
		}
	}

	/**
	 * A tap (no drag) on the pinned header toggles its group; the rows under it get a cancel.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean onHeader = headerView != null && headerGroup >= 0 && getChildCount() > 0
				&& ev.getY() < headerView.getHeight() + headerOffset;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = onHeader ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && onHeader && downY >= 0
				&& Math.abs(ev.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			if (isGroupExpanded(headerGroup)) {
				collapseGroup(headerGroup);
				// Selecting the group after collapsing moves the list to that group's row.
				setSelectedGroup(headerGroup);
			} else {
				expandGroup(headerGroup);
			}
			// The release becomes a cancel before super sees it, so the rows under the header get
			// no click.
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateHeader();
		// Redraws even without a new layout so the pinned header follows the new offset.
		invalidate();
	}
}
