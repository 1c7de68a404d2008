/*
 * The header is a zero-height TextView added as a non-selectable list header and grown by touch
 * moves. A refresh can start only when the gesture began with the first item visible and no
 * refresh running; the list then stays refreshing until the owner calls onRefreshComplete. Every
 * event still goes on to ListView's own handling, so the list scrolls as usual.
 */
package com.valrira.smarteye.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down header: pulling the top of the list down far enough and letting go
 * calls the listener's onDismiss (the refresh); onRefreshComplete hides the header again.
 */
public class RefreshListView extends ListView {

	private static final int PULL_DISTANCE = 120;

	private final TextView header;
	private DismissListener refreshListener;
	private float downY = -1;
	private boolean refreshing;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(android.view.Gravity.CENTER);
		header.setHeight(0);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(DismissListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("");
		header.setHeight(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// -1 marks a gesture that cannot pull the header.
				downY = getFirstVisiblePosition() == 0 && !refreshing ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0 && ev.getY() > downY) {
					int pulled = (int) (ev.getY() - downY);
					// The header grows at half the finger's travel, capped at 120 px. Example: a
					// 200 px pull gives height 100 and the release text, since 200 is at least
					// 120.
					header.setHeight(Math.min(pulled / 2, PULL_DISTANCE));
					header.setText(pulled >= PULL_DISTANCE ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A cancel counts as a release, so a long enough pull still refreshes.
				if (downY >= 0 && ev.getY() - downY >= PULL_DISTANCE && refreshListener != null) {
					refreshing = true;
					header.setText("正在刷新...");
					refreshListener.onDismiss();
				} else if (!refreshing) {
					onRefreshComplete();
				}
				downY = -1;
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
}
