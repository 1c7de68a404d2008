/*
 * Draws a one-line progress indicator: a thick blue reached line from the left, the percentage
 * right after it, and a thin gray line over the rest. setProgress clamps and stores the value,
 * then asks for a redraw. onMeasure takes the height from the text size. onDraw recomputes every
 * position from the current width, keeping the text's width and a gap on each side out of the
 * line's length, so that at 100% the text ends at the right padding edge.
 */
package com.valrira.smarteyelibrary.custom_ui.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar with its percentage written after the reached part.
 */
public class NumberProgressBar extends View {

	private static final int MAX = 100;
	private int progress;
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		reachedPaint.setColor(Color.rgb(0x3e, 0x9b, 0xe8));
		reachedPaint.setStrokeWidth(3 * density);
		unreachedPaint.setColor(Color.rgb(0xcc, 0xcc, 0xcc));
		unreachedPaint.setStrokeWidth(1.5f * density);
		textPaint.setColor(Color.rgb(0x3e, 0x9b, 0xe8));
		textPaint.setTextSize(12 * density);
	}

	/** Takes a percentage; values outside 0..100 are held at the nearest end. */
	public void setProgress(int value) {
		// Example: 130 is stored as 100 and -5 as 0.
		progress = Math.max(0, Math.min(MAX, value));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is 1.5 text sizes plus padding; resolveSize lets an exact or smaller limit
		// from the parent win.
		int height = (int) (textPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress + "%";
		float textWidth = textPaint.measureText(text);
		float offset = textPaint.getTextSize() / 3;
		float left = getPaddingLeft();
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float centerY = getHeight() / 2f;
		// Example: width 300, text 30 wide and offset 4 leave a 262 px track; at 50% the reached
		// line ends 131 px after the left padding.
		float reachedEnd = left + (width - textWidth - 2 * offset) * progress / MAX;
		if (progress > 0) {
			canvas.drawLine(left, centerY, reachedEnd, centerY, reachedPaint);
		}
		// At 0 no reached line is drawn and the text starts at the left edge with no gap before
		// it.
		float textX = progress > 0 ? reachedEnd + offset : left;
		// Subtracting half of descent plus ascent centres the glyphs vertically on centerY.
		canvas.drawText(text, textX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		float unreachedStart = textX + textWidth + offset;
		// At 100% unreachedStart lands exactly on the right edge, so no gray line is drawn.
		if (unreachedStart < left + width) {
			canvas.drawLine(unreachedStart, centerY, left + width, centerY, unreachedPaint);
		}
	}
}
