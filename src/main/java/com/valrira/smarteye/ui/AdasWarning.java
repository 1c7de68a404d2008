/*
 * The setters only store references and flags and never call invalidate, so new data shows on the
 * next redraw that something else triggers. onDraw paints three independent layers, each skipped
 * when its source is null: lane segments and target boxes are scaled by their own packet's width
 * and height, while the car dot sits at fixed pixels. Fields of the holders are read at draw time,
 * so the overlay shows whatever they contain at that moment, not a copy taken in the setter.
 */
package com.valrira.smarteye.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.valrira.smarteye.entity.AdasDetectionData;
import com.valrira.smarteye.entity.Position;
import com.valrira.smarteye.entity.ScanState;

/**
 * ADAS overlay over the preview: the device's lane lines, forward targets and car state, scaled
 * from the packet's image size to this view. Draws nothing while the data is stale or no video plays.
 */
public class AdasWarning extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ScanState lanes;
	private AdasDetectionData targets;
	private Position car;
	private boolean stale;
	private boolean matchParent;
	private boolean playing = true;

	public AdasWarning(Context context) {
		super(context);
		paint.setStrokeWidth(4);
		paint.setTextSize(28);
	}

	public void setInvalidate(boolean stale) {
		this.stale = stale;
	}

	public void setMatchParent(boolean matchParent) {
		this.matchParent = matchParent;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	public void setLdwParam(ScanState scanState) {
		lanes = scanState;
	}

	public void setFcwParam(AdasDetectionData data) {
		targets = data;
	}

	public void setCarRunInfo(Position position) {
		car = position;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (stale || !playing) {
			return;
		}
		// A zero width or height would make the scale factors infinite, so such a packet draws no
		// lanes.
		if (lanes != null && lanes.width > 0 && lanes.height > 0) {
			float sx = scaleX(lanes.width, lanes.height), sy = scaleY(lanes.width, lanes.height);
			paint.setStyle(Paint.Style.STROKE);
			if (lanes.leftLaneFound) {
				// Lane type 0 draws green and any other type yellow; leftLineCount segments are
				// read from the four parallel start and end arrays.
				paint.setColor(lanes.leftLaneType == 0 ? Color.GREEN : Color.YELLOW);
				for (int i = 0; i < lanes.leftLineCount; i++) {
					canvas.drawLine(lanes.leftStartX[i] * sx, lanes.leftStartY[i] * sy, lanes.leftEndX[i] * sx, lanes.leftEndY[i] * sy, paint);
				}
			}
			if (lanes.rightLaneFound) {
				paint.setColor(lanes.rightLaneType == 0 ? Color.GREEN : Color.YELLOW);
				for (int i = 0; i < lanes.rightLineCount; i++) {
					canvas.drawLine(lanes.rightStartX[i] * sx, lanes.rightStartY[i] * sy, lanes.rightEndX[i] * sx, lanes.rightEndY[i] * sy, paint);
				}
			}
		}
		if (targets != null && targets.width > 0 && targets.height > 0) {
			float sx = scaleX(targets.width, targets.height), sy = scaleY(targets.width, targets.height);
			// One colour for every box in the packet: red whenever warningState is nonzero, cyan
			// otherwise.
			paint.setColor(targets.warningState != 0 ? Color.RED : Color.CYAN);
			for (int i = 0; i < targets.targetCount; i++) {
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(targets.targetLeft[i] * sx, targets.targetTop[i] * sy, targets.targetRight[i] * sx, targets.targetBottom[i] * sy, paint);
				paint.setStyle(Paint.Style.FILL);
				// The distance label sits 6 px above the box's top edge, in the box colour, drawn
				// with fill so the text is solid.
				canvas.drawText(targets.targetDistance[i] + "m", targets.targetLeft[i] * sx, targets.targetTop[i] * sy - 6, paint);
			}
			paint.setColor(Color.WHITE);
			// Speed goes at the bottom left, 16 px in from both edges, only while target data is
			// present.
			canvas.drawText(targets.speed + "km/h", 16, getHeight() - 16, paint);
		}
		if (car != null) {
			paint.setStyle(Paint.Style.FILL);
			// State 0 shows green and any other value red.
			paint.setColor(car.state == 0 ? Color.GREEN : Color.RED);
			// top left: the page's buttons sit at the right, the speed at the bottom left
			canvas.drawCircle(32, 32, 16, paint);
		}
	}

	/** Full screen stretches the image to the view; otherwise its aspect ratio is kept. */
	private float scaleX(int w, int h) {
		// Aspect-kept mode uses the same factor on both axes and anchors at the top left, so spare
		// space stays at the right or bottom. Example: a 1280x720 packet on a 640x480 view gives
		// min(0.5, 0.667) = 0.5, so a box left of 400 lands at x 200.
		return matchParent ? (float) getWidth() / w : Math.min((float) getWidth() / w, (float) getHeight() / h);
	}

	private float scaleY(int w, int h) {
		return matchParent ? (float) getHeight() / h : Math.min((float) getWidth() / w, (float) getHeight() / h);
	}
}
