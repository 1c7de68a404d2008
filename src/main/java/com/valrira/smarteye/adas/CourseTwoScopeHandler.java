/*
 * Handler that turns message codes into scope toasts: 0x01 for car width, 0x02 for camera height
 * and 0x03 for camera distance, the same codes the course two step threads use.
 */
package com.valrira.smarteye.adas;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.Toaster;

class CourseTwoScopeHandler extends Handler {
	final CalibrationCourseTwo calibrationCourseTwo;

	CourseTwoScopeHandler(CalibrationCourseTwo calibrationCourseTwo) {
		this.calibrationCourseTwo = calibrationCourseTwo;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other code falls through and shows no toast.
		switch (msg.what) {
		case 0x01:
			Toaster.showToast(calibrationCourseTwo.getResources().getString(R.string.adas_calibration_car_width_scope));
			break;
		case 0x02:
			Toaster.showToast(calibrationCourseTwo.getResources().getString(R.string.adas_calibration_car_height_scope));
			break;
		case 0x03:
			Toaster.showToast(calibrationCourseTwo.getResources().getString(R.string.adas_calibration_car_distance_scope));
			break;
		}
	}

}
