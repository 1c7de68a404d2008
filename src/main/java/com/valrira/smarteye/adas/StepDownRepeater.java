/*
 * Runs until the running flag of CalibrationCourseThree becomes false; the flag is tested only
 * before each sleep, so one more step can go out after it is cleared.
 */
package com.valrira.smarteye.adas;

import com.valrira.smarteye.connect.CommandSender;

/**
 * Sends a -1 calibration step every 200 ms while the calibration is running.
 */
class StepDownRepeater extends Thread {
	final CalibrationCourseThree calibrationCourseThree;

	StepDownRepeater(CalibrationCourseThree calibrationCourseThree) {
		this.calibrationCourseThree = calibrationCourseThree;
	}

	@Override
	public void run() {
		while (calibrationCourseThree.running) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			// Reread each tick to pick the horizontal or perpendicular line command.
			if (calibrationCourseThree.movingHorizontal) {
				CommandSender.stepHorizontalLine(-1);
			} else {
				CommandSender.stepPerpendicularLine(-1);
			}
			super.run();
		}
	}
}
