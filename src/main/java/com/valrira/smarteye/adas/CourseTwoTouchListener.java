/*
 * Touch listener for the six course two minus and add buttons: each event sets stepIndex to the
 * button's setting (1 car width, 2 camera height, 3 camera distance), then passes the direction
 * and the event action to controlThread.
 */
package com.valrira.smarteye.adas;

import android.view.MotionEvent;
import android.view.View;

import com.valrira.smarteye.R;

class CourseTwoTouchListener implements View.OnTouchListener {
	final CalibrationCourseTwo calibrationCourseTwo;

	CourseTwoTouchListener(CalibrationCourseTwo calibrationCourseTwo) {
		this.calibrationCourseTwo = calibrationCourseTwo;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.adas_calibration_car_width_minus:
			// stepIndex is written before controlThread is called, since the step threads reread
			// it on each tick to pick which setting to change.
			calibrationCourseTwo.stepIndex = 0x01;
			calibrationCourseTwo.controlThread(false, event.getAction());
			break;
		case R.id.adas_calibration_car_width_add:
			calibrationCourseTwo.stepIndex = 0x01;
			calibrationCourseTwo.controlThread(true, event.getAction());
			break;
		case R.id.adas_calibration_car_camera_height_minus:
			calibrationCourseTwo.stepIndex = 0x02;
			calibrationCourseTwo.controlThread(false, event.getAction());
			break;
		case R.id.adas_calibration_car_camera_height_add:
			calibrationCourseTwo.stepIndex = 0x02;
			calibrationCourseTwo.controlThread(true, event.getAction());
			break;
		case R.id.adas_calibration_camera_distance_minus:
			calibrationCourseTwo.stepIndex = 0x03;
			calibrationCourseTwo.controlThread(false, event.getAction());
			break;
		case R.id.adas_calibration_camera_distance_add:
			calibrationCourseTwo.stepIndex = 0x03;
			calibrationCourseTwo.controlThread(true, event.getAction());
			break;
		default:
			break;
		}
		// Returning true consumes every event, so the view keeps receiving the move and up events
		// of the same gesture.
		return true;
	}

}
