package com.valrira.smarteye.adas;

import com.valrira.smarteye.connect.NetworkService;

/**
 * Sends -1 every 200 ms while running is set. The flag is checked before the sleep, so one more
 * step can go out after it is cleared.
 */
class CalibrationFourMinusThread extends Thread{

    final CalibrationCourseFour calibrationFour;

    CalibrationFourMinusThread(CalibrationCourseFour four) {
        calibrationFour = four;
    }

    @Override
    public void run() {
        while (calibrationFour.running) {
            try {
                sleep(200);
                NetworkService.stepCalibrationFourLine(-1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            super.run();
        }
    }
}
