/*
 * Adds pinch zoom, one-finger panning and a double-tap reset to an ImageView, but only after
 * init() builds the two gesture detectors; until then touches go to the plain ImageView. The
 * picture starts in FIT_CENTER. The first pinch copies the fitted image matrix and switches to
 * MATRIX, after which matrix holds the combined transform and scale holds the total zoom relative
 * to the fitted size.
 */
package com.valrira.smarteyelibrary.custom_ui.zoomphoto;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture fitted, zooms it with two fingers (1x to 4x), moves it with
 * one finger while zoomed, and goes back to fitted on a double tap.
 */
public class PhotoView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private final Matrix matrix = new Matrix();
	private float scale = 1f;

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets up the zoom gestures; called once after the view is looked up. */
	public void init() {
		// Setting it here makes the picture start fitted even when the layout chose another scale
		// type.
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is limited so that scale times factor stays within 1..4; e.g. at
				// scale 3 a pinch factor of 2 is cut to 4/3, ending at exactly 4.
				float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
				// This must run before postScale so that the first zoom builds on the fitted
				// matrix and not on the identity matrix the field starts with.
				toMatrix();
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Returning to FIT_CENTER ignores the matrix; the next pinch copies the fitted
				// matrix again through toMatrix.
				scale = 1f;
				setScaleType(ScaleType.FIT_CENTER);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Panning only while zoomed; dx and dy are the distance moved since the previous
				// scroll event, so they are negated to move the picture with the finger.
				if (scale > 1f) {
					matrix.postTranslate(-dx, -dy);
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	private void toMatrix() {
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (scaleDetector == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Both detectors see every event, and returning true keeps the rest of the gesture coming
		// to this view.
		return true;
	}
}
