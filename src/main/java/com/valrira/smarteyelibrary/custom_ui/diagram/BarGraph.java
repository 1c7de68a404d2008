/*
 * Draws a bar chart as a custom View. setBars copies the caller's items into the view's own list
 * and asks for a redraw. onDraw splits the width into one equal slot per item above a gray
 * baseline and clamps each value to 0..99 for the bar's height. The text size sets the margins
 * above and below the plot, so a full bar's value and each label fit inside the view.
 */
package com.valrira.smarteyelibrary.custom_ui.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar diagram: one bar per item, in list order, its height the item's value on a 0-99 scale,
 * with the value above the bar and the label under it.
 */
public class BarGraph extends View {
	/**
	 * Top of the scale: any value of 99 or more reaches the top of the plot.
	 */
	private static final float MAX_VALUE = 99f;
	private final List<BarItem> bars = new ArrayList<BarItem>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarGraph(Context context) {
		this(context, null);
	}

	public BarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 sp; scaledDensity makes the text follow the user's font-size setting, and onDraw
		// derives its margins from this size.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * The items are copied, so later changes to the caller's list only show after another setBars
	 * call; null leaves the chart empty.
	 */
	public void setBars(ArrayList<BarItem> items) {
		bars.clear();
		if (items != null) {
			bars.addAll(items);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float textSize = paint.getTextSize();
		// 1.5 text sizes are kept below the baseline for the labels and above the plot top for the
		// value of a full bar.
		float bottom = getHeight() - getPaddingBottom() - textSize * 1.5f;
		float top = getPaddingTop() + textSize * 1.5f;
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		canvas.drawLine(left, bottom, right, bottom, paint);
		if (bars.isEmpty()) {
			return;
		}
		// Example: a 300 px plot with 3 bars gives 100 px slots; with 12 px text each bar is
		// min(60, 36) = 36 px wide, centred at 50, 150 and 250.
		float slot = (right - left) / bars.size();
		float width = Math.min(slot * 0.6f, textSize * 3);
		for (int i = 0; i < bars.size(); i++) {
			BarItem bar = bars.get(i);
			// The clamped copy sets only the height; the number printed above uses the raw value
			// cut to an int, so 150 draws a full bar labelled 150.
			float value = Math.max(0f, Math.min(bar.getValue(), MAX_VALUE));
			float cx = left + slot * i + slot / 2;
			// Example: top 18 and bottom 118 give a 100 px plot; a value of 49.5 puts the bar's
			// top at 118 - 100 * 0.5 = 68.
			float barTop = bottom - (bottom - top) * value / MAX_VALUE;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(bar.getFillColor());
			canvas.drawRect(cx - width / 2, barTop, cx + width / 2, bottom, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(bar.getStrokeColor());
			canvas.drawRect(cx - width / 2, barTop, cx + width / 2, bottom, paint);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(String.valueOf((int) bar.getValue()), cx, barTop - textSize * 0.3f, paint);
			if (bar.getLabel() != null) {
				canvas.drawText(bar.getLabel(), cx, bottom + textSize * 1.2f, paint);
			}
		}
	}
}
