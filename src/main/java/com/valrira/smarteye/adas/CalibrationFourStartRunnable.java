package com.valrira.smarteye.adas;

import com.valrira.smarteye.connect.NetworkService;

/**
 * Switches the network on, then gives udpClient its surface and volume 0. Both are set before
 * play.
 */
class CalibrationFourStartRunnable implements Runnable{

    final CalibrationCourseFour calibrationFour;

    CalibrationFourStartRunnable(CalibrationCourseFour four) {
        calibrationFour = four;
    }

    @Override
    public void run() {
        NetworkService.sendLivePreviewSwitch(true);
        calibrationFour.udpClient.setupPlayer(calibrationFour.surfaceView);
        calibrationFour.udpClient.setVolume(0);
        calibrationFour.udpClient.play();
    }
}
