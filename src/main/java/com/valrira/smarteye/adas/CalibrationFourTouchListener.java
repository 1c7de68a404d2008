/*
 * Forwards each touch on the fourth calibration screen's add and minus buttons to controlThread
 * with the direction and the raw action code, so press and release handling lives in
 * CalibrationCourseFour.
 */
package com.valrira.smarteye.adas;

import android.view.MotionEvent;
import android.view.View;

import com.valrira.smarteye.R;

class CalibrationFourTouchListener implements View.OnTouchListener{

    final CalibrationCourseFour calibrationFour;

    CalibrationFourTouchListener(CalibrationCourseFour four) {
        calibrationFour = four;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.adas_calibration_four_value_add:
                calibrationFour.controlThread(true, event.getAction());
                break;
            case R.id.adas_calibration_four_value_minus:
                calibrationFour.controlThread(false, event.getAction());
                break;
            default:
                break;
        }
        // Returning true consumes the down event, so the rest of the gesture, including the
        // release, keeps arriving here.
        return true;
    }
}
