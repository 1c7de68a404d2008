/*
 * Redraws the fourth calibration screen from AdasConfig on the handler's looper thread. Message 0
 * copies the line value into the text field and moves the line image, message 11 closes the
 * activity, and other codes are ignored.
 */
package com.valrira.smarteye.adas;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.valrira.smarteye.utils.AdasConfig;

class CalibrationFourHandler extends Handler {

    final CalibrationCourseFour calibrationFour;

    CalibrationFourHandler(CalibrationCourseFour four) {
        calibrationFour = four;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            int four_line = AdasConfig.getInstance().getCalibrationFourLine();
            calibrationFour.valueEdit.setText(four_line + "");
            // For example, with screenHeight 1080 and a line value of 288, the top margin is 1080
            // − 288 × 1080 / 576 = 540.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) calibrationFour.linesImage.getLayoutParams();
            // the line value is measured from the bottom of a 576-pixel-high frame
            params.setMargins(0, calibrationFour.screenHeight - (four_line * calibrationFour.screenHeight) / 576, 0, 0);
            calibrationFour.linesImage.setLayoutParams(params);
        } else if (msg.what == 11) {
            calibrationFour.finish();
        }

    }
}
