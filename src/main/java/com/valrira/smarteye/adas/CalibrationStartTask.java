package com.valrira.smarteye.adas;

import com.valrira.smarteye.connect.CommandSender;

class CalibrationStartTask implements Runnable {
	final CalibrationCourseThree calibrationCourseThree;

	CalibrationStartTask(CalibrationCourseThree calibrationCourseThree) {
		this.calibrationCourseThree = calibrationCourseThree;
	}

	@Override
	public void run() {
		// Calibrating is flagged before the stream starts, and the surface and volume are set
		// before play() is called.
		CommandSender.setCalibrating(true);
		calibrationCourseThree.udpClient.setupPlayer(calibrationCourseThree.surfaceView);
		calibrationCourseThree.udpClient.setVolume(0);
		calibrationCourseThree.udpClient.play();
	}
}
