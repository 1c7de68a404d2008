/*
 * Replaces only the height spec in onMeasure; width measuring stays GridView's own.
 */
package com.valrira.smarteye.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that takes the full height of its items, so a whole group shows inside one row of
 * the outer list.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The AT_MOST spec with a huge size makes GridView measure all rows and report their total
		// height. MAX_VALUE >> 2 fits in a MeasureSpec's 30 size bits, where MAX_VALUE itself
		// would spill into the mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
