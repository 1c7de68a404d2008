package com.valrira.smarteye.adas;

import com.valrira.smarteye.connect.NetworkService;

/**
 * Switches the network on, then gives udpClient its surface and channel 0. Both are set before
 * start.
 */
class CalibrationFourStartRunnable implements Runnable{

    final CalibrationCourseFour calibrationFour;

    CalibrationFourStartRunnable(CalibrationCourseFour four) {
        calibrationFour = four;
    }

    @Override
    public void run() {
        NetworkService.sendNetworkSwitch(true);
        calibrationFour.udpClient.setSurfaceView(calibrationFour.surfaceView);
        calibrationFour.udpClient.setChannel(0);
        calibrationFour.udpClient.start();
    }
}
