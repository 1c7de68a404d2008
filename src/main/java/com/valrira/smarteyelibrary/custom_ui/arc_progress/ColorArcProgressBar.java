/*
 * setCurrentValues clamps to 0..200 and redraws; onDraw builds a square arc box from the smaller
 * side and draws a grey track, then the coloured part, then the text. Both arcs start at 135
 * degrees, clockwise from three o'clock, so the track runs from lower left round to lower right
 * and its 90 degree gap sits at the bottom.
 */
package com.valrira.smarteyelibrary.custom_ui.arc_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Arc gauge: a 270 degree track with an arc over the part value/max, and the value with its unit
 * in the middle.
 */
public class ColorArcProgressBar extends View {
	private static final float TOTAL_ANGLE = 270f;
	private static final float MAX_VALUE = 200f;
	/**
	 * Starts at 0, so an unset gauge shows an empty arc and 0.
	 */
	private float currentValue;
	private static final String UNIT = "km/h";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arc = new RectF();

	public ColorArcProgressBar(Context context) {
		this(context, null);
	}

	public ColorArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentValues(float value) {
		currentValue = Math.max(0f, Math.min(value, MAX_VALUE));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float stroke = 10 * density;
		// Subtracting one full stroke leaves half a stroke of room on each side, so the round caps
		// stay inside the view.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		arc.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(arc, 135, TOTAL_ANGLE, false, paint);
		paint.setColor(Color.rgb(0x2E, 0x8B, 0xEF));
		// Example: a value of 100 sweeps 270 * 100 / 200 = 135 degrees, ending at the top.
		canvas.drawArc(arc, 135, TOTAL_ANGLE * currentValue / MAX_VALUE, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(size / 4);
		// The value is truncated, so 99.9 shows 99; both text sizes scale with the arc.
		canvas.drawText(String.valueOf((int) currentValue), cx, cy + size / 12, paint);
		paint.setTextSize(size / 10);
		canvas.drawText(UNIT, cx, cy + size / 4, paint);
	}
}
