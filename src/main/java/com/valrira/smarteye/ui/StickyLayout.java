/*
 * Folds by rewriting the first child's layout height between 0 and the height it had at the first
 * intercepted touch, which counts as fully open. onInterceptTouchEvent takes over a vertical drag
 * past touch slop, upward while any header shows and downward while it is partly folded and the
 * listener agrees; onTouchEvent then changes the height by each finger step. With fewer than two
 * children it never intercepts.
 */
package com.valrira.smarteye.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child is a header that a drag folds away (upward) and opens again
 * (downward, only when the listener says its content is at its top).
 */
public class StickyLayout extends LinearLayout {
	private HeaderUpdateListener giveUpListener;
	/**
	 * -1 until the first intercepted touch; the open height is read then, not at layout.
	 */
	private int headerHeight = -1;
	private float lastY;
	private final int touchSlop;

	public StickyLayout(Context context) {
		this(context, null);
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnGiveUpTouchEventListener(HeaderUpdateListener listener) {
		giveUpListener = listener;
	}

	private int currentHeaderHeight() {
		return getChildAt(0).getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return false;
		}
		if (headerHeight < 0) {
			headerHeight = currentHeaderHeight();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			// dy is measured from the down point, since lastY only changes on a down while
			// intercepting.
			if (Math.abs(dy) > touchSlop) {
				int height = currentHeaderHeight();
				if (dy < 0 && height > 0) {
					return true;
				}
				if (dy > 0 && height < headerHeight && giveUpListener != null
						&& giveUpListener.giveUpTouchEvent(ev)) {
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without an intercepted touch the open height is unknown, so events are refused.
		if (getChildCount() < 2 || headerHeight < 0) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// lastY holds the previous event's y, so each move adds only its own step. Example:
			// open height 200, now 150, finger 30 px lower: 180, clamped to 0..200.
			int height = (int) (currentHeaderHeight() + ev.getY() - lastY);
			setHeaderHeight(Math.max(0, Math.min(headerHeight, height)));
		}
		lastY = ev.getY();
		return true;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = getChildAt(0).getLayoutParams();
		// Sets the height in pixels on the layout params; setLayoutParams makes the layout run
		// again.
		params.height = height;
		getChildAt(0).setLayoutParams(params);
	}
}
