/*
 * Redraws the third calibration screen from AdasConfig. Message 0 moves the vertical line, 1 the
 * horizontal line, 2 both once layout is done, and 11 closes the activity. Each line case writes
 * the raw value into its text field and turns it into a margin. Vertical values scale by
 * screenWidth over 1024, and horizontal ones by surfaceHeight over 576. A message 1 handled before
 * the layout listener sets surfaceHeight uses whatever value that field held then.
 */
package com.valrira.smarteye.adas;

import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.valrira.smarteye.utils.AdasConfig;

class CalibrationThreeHandler extends Handler {
    final CalibrationCourseThree calibrationThree;

    CalibrationThreeHandler(CalibrationCourseThree three) {
        calibrationThree = three;
    }

    @Override
    public void handleMessage(Message msg) {
        int vertical_value, horizontal_value;
        RelativeLayout.LayoutParams params;
        // line values are in a 1024x576 frame and are scaled to the view size
        switch (msg.what) {
            case 0:
                vertical_value = AdasConfig.getInstance().getPerpendicularLine();
                calibrationThree.verticalValue.setText(vertical_value + "");
                params = (RelativeLayout.LayoutParams) calibrationThree.verticalLine.getLayoutParams();
                // The multiply comes before the divide so integer division loses only the
                // remainder. For example, screenWidth 1080 and a value of 512 give a left margin
                // of 512 × 1080 / 1024 = 540.
                params.setMargins(vertical_value * calibrationThree.screenWidth / 1024, 0, 0, 0);
                calibrationThree.verticalLine.setLayoutParams(params);
                break;
            case 1:
                horizontal_value = AdasConfig.getInstance().getHorizontalLine();
                calibrationThree.horizontalValue.setText(horizontal_value + "");
                params = (RelativeLayout.LayoutParams) calibrationThree.horizontalLine.getLayoutParams();
                // Scaled by surfaceHeight, measured after layout, and placed from the top. For
                // example, 288 with surfaceHeight 600 gives 300.
                params.setMargins(0, horizontal_value * calibrationThree.surfaceHeight / 576, 0, 0);
                calibrationThree.horizontalLine.setLayoutParams(params);
                break;
            // Sent by CalibrationThreeLayoutListener once surfaceHeight holds the measured height.
            case 2:
                horizontal_value = AdasConfig.getInstance().getHorizontalLine();
                calibrationThree.horizontalValue.setText(horizontal_value + "");
                params = (RelativeLayout.LayoutParams) calibrationThree.horizontalLine.getLayoutParams();
                params.setMargins(0, horizontal_value * calibrationThree.surfaceHeight / 576, 0, 0);
                calibrationThree.horizontalLine.setLayoutParams(params);
                // This repeats the formulas of cases 1 and 0, so a change to either must be made
                // in both places.
                vertical_value = AdasConfig.getInstance().getPerpendicularLine();
                calibrationThree.verticalValue.setText(vertical_value + "");
                params = (RelativeLayout.LayoutParams) calibrationThree.verticalLine.getLayoutParams();
                params.setMargins(vertical_value * calibrationThree.screenWidth / 1024, 0, 0, 0);
                calibrationThree.verticalLine.setLayoutParams(params);
                break;
            // Any code other than 0, 1, 2 and 11 falls to default and changes nothing.
            case 11:
                calibrationThree.finish();
                break;

            default:
                break;
        }
    }
}
