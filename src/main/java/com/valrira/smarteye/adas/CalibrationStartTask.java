package com.valrira.smarteye.adas;

import com.valrira.smarteye.connect.CommandSender;

class CalibrationStartTask implements Runnable {
	final CalibrationCourseThree calibrationCourseThree;

	CalibrationStartTask(CalibrationCourseThree calibrationCourseThree) {
		this.calibrationCourseThree = calibrationCourseThree;
	}

	@Override
	public void run() {
		// Calibrating is flagged before the stream starts, and the display view and mode are set
		// before start() is called.
		CommandSender.setCalibrating(true);
		calibrationCourseThree.udpClient.setDisplayView(calibrationCourseThree.surfaceView);
		calibrationCourseThree.udpClient.setMode(0);
		calibrationCourseThree.udpClient.start();
	}
}
