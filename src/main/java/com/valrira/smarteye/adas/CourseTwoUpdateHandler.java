/*
 * Handler that refreshes the course two screen from AdasConfig: codes 0x00 to 0x02 redraw one
 * value text each, 0x03 checks the car type radio, 0x04 redraws all four, and 0x0b finishes the
 * activity.
 */
package com.valrira.smarteye.adas;

import android.os.Message;

import com.valrira.smarteye.utils.AdasConfig;

class CourseTwoUpdateHandler extends AdasConfigHandler {
	final CalibrationCourseTwo calibrationCourseTwo;

	CourseTwoUpdateHandler(CalibrationCourseTwo calibrationCourseTwo) {
		this.calibrationCourseTwo = calibrationCourseTwo;
	}

	@Override
	public void handleMessage(Message msg) {
		int carType = 0;
		switch (msg.what) {
		case 0x00:
			calibrationCourseTwo.carWidthValue.setText("" + AdasConfig.getInstance().getCarWidth());
			break;
		case 0x01:
			calibrationCourseTwo.cameraHeightValue.setText("" + AdasConfig.getInstance().getCameraHeight());
			break;
		case 0x02:
			calibrationCourseTwo.cameraDistanceValue.setText("" + AdasConfig.getInstance().getCameraDistance());
			break;
		case 0x03:
			carType = AdasConfig.getInstance().getCarType();
			// Car type t checks the button at index t - 1, so type 2 checks index 1; the type must
			// lie from 1 to the button count. The radio listener sends only a type that differs
			// from AdasConfig, so this check sends nothing back.
			calibrationCourseTwo.carTypeButtons[carType - 1].setChecked(true);
			break;
		case 0x04:
			calibrationCourseTwo.carWidthValue.setText("" + AdasConfig.getInstance().getCarWidth());
			calibrationCourseTwo.cameraHeightValue.setText("" + AdasConfig.getInstance().getCameraHeight());
			calibrationCourseTwo.cameraDistanceValue.setText("" + AdasConfig.getInstance().getCameraDistance());
			carType = AdasConfig.getInstance().getCarType();
			calibrationCourseTwo.carTypeButtons[carType - 1].setChecked(true);
			break;
		case 0x0b:
			calibrationCourseTwo.finish();
			break;
		}
	}

}
