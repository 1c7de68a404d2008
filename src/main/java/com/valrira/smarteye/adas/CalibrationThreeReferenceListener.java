/*
 * On click, opens the CalibrationCourseThreeReference screen and finishes the third calibration
 * screen, so this screen is no longer on the back stack.
 */
package com.valrira.smarteye.adas;

import android.content.Intent;
import android.view.View;

class CalibrationThreeReferenceListener implements View.OnClickListener{

    final CalibrationCourseThree calibrationThree;

    CalibrationThreeReferenceListener(CalibrationCourseThree three) {
        calibrationThree = three;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(calibrationThree, CalibrationCourseThreeReference.class);
        calibrationThree.startActivity(intent);
        calibrationThree.finish();
    }
}
