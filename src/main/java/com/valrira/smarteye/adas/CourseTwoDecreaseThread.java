package com.valrira.smarteye.adas;

import com.valrira.smarteye.connect.CommandSender;
import com.valrira.smarteye.utils.AdasConfig;

/**
 * Decreases the selected setting every 200 ms while running, showing a scope hint at the lower limit.
 */
class CourseTwoDecreaseThread extends Thread {
	final CalibrationCourseTwo calibrationCourseTwo;

	CourseTwoDecreaseThread(CalibrationCourseTwo calibrationCourseTwo) {
		this.calibrationCourseTwo = calibrationCourseTwo;
	}

	@Override
	public void run() {
		// Repeats every 200 ms until running clears, rereading all three values on each pass.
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
				carWidth--;
				// The limit is checked on the value after the step: width 140 would become 139, so
				// the hint is shown and no step is sent. Lower limits are width 140, height 100,
				// distance 20.
				if (carWidth < 140) {
					calibrationCourseTwo.uiHandler.sendEmptyMessage(0x01);
				} else {
					CommandSender.stepCarWidth(-1);
				}
				break;
			case 0x02:
				cameraHeight--;
				if (cameraHeight < 100) {
					calibrationCourseTwo.uiHandler.sendEmptyMessage(0x02);
				} else {
					CommandSender.stepCameraHeight(-1);
				}
				break;
			case 0x03:
				cameraDistance--;
				if (cameraDistance < 20) {
					calibrationCourseTwo.uiHandler.sendEmptyMessage(0x03);
				} else {
					CommandSender.stepCameraDistance(-1);
				}
				break;
			default:
				break;
			}
			super.run();
		}

	}
}
