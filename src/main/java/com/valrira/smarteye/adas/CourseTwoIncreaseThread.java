package com.valrira.smarteye.adas;

import com.valrira.smarteye.connect.CommandSender;
import com.valrira.smarteye.utils.AdasConfig;

/**
 * Increases the selected setting every 200 ms while running, showing a scope hint at the upper limit.
 */
class CourseTwoIncreaseThread extends Thread {
	final CalibrationCourseTwo calibrationCourseTwo;

	CourseTwoIncreaseThread(CalibrationCourseTwo calibrationCourseTwo) {
		this.calibrationCourseTwo = calibrationCourseTwo;
	}

	@Override
	public void run() {
		while (calibrationCourseTwo.running) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Read after the sleep, so the answer to the previous step is counted before the limit check.
			int carWidth = AdasConfig.getInstance().getCarWidth();
			int cameraHeight = AdasConfig.getInstance().getCameraHeight();
			int cameraDistance = AdasConfig.getInstance().getCameraDistance();
			switch (calibrationCourseTwo.stepIndex) {
			case 0x01:
				carWidth++;
				// The limit is checked on the value after the step: width 250 would become 251, so
				// the hint shows instead. Upper limits are width and height 250, distance 200.
				if (carWidth > 250) {
					calibrationCourseTwo.uiHandler.sendEmptyMessage(0x01);
				} else {
					CommandSender.stepCarWidth(1);
				}
				break;
			case 0x02:
				cameraHeight++;
				if (cameraHeight > 250) {
					calibrationCourseTwo.uiHandler.sendEmptyMessage(0x02);
				} else {
					CommandSender.stepCameraHeight(1);
				}
				break;
			case 0x03:
				cameraDistance++;
				if (cameraDistance > 200) {
					calibrationCourseTwo.uiHandler.sendEmptyMessage(0x03);
				} else {
					CommandSender.stepCameraDistance(1);
				}
				break;
			default:
				break;
			}
			super.run();
		}
	}
}
