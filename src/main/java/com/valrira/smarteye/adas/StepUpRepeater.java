package com.valrira.smarteye.adas;

import com.valrira.smarteye.connect.CommandSender;

/**
 * Sends a +1 calibration step every 200 ms while the calibration is running.
 */
class StepUpRepeater extends Thread {
	final CalibrationCourseThree calibrationCourseThree;

	StepUpRepeater(CalibrationCourseThree calibrationCourseThree) {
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
			// The movingHorizontal flag is reread on every tick, so switching the line switches the
			// command used from the next step.
			if (calibrationCourseThree.movingHorizontal) {
				CommandSender.stepHorizontalLine(1);
			} else {
				CommandSender.stepPerpendicularLine(1);
			}
			super.run();
		}
	}
}
