package com.valrira.smarteye.ui;

import android.view.MotionEvent;

/**
 * Asked by {@link StickyLayout} whether its content is at its top, so that a downward drag may
 * open the header again.
 */
public interface HeaderUpdateListener {
	boolean giveUpTouchEvent(MotionEvent event);
}
