package com.valrira.smarteye.adas;

import android.view.MotionEvent;
import android.view.View;

import com.valrira.smarteye.R;

/**
 * movingHorizontal is set before controlThread is called. Horizontal add and vertical add pass the
 * same arguments, so only movingHorizontal tells the two axes apart (the same holds for minus).
 */
class CalibrationThreeTouchListener implements View.OnTouchListener{

    final CalibrationCourseThree calibrationThree;

    CalibrationThreeTouchListener(CalibrationCourseThree three) {
        calibrationThree = three;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.adas_calibration_horizontal_value_minus:
                calibrationThree.movingHorizontal = true;
                calibrationThree.controlThread(false, event.getAction());
                break;
            case R.id.adas_calibration_horizontal_value_add:
                calibrationThree.movingHorizontal = true;
                calibrationThree.controlThread(true, event.getAction());
                break;
            case R.id.adas_calibration_vertical_value_add:
                calibrationThree.movingHorizontal = false;
                calibrationThree.controlThread(true, event.getAction());
                break;
            case R.id.adas_calibration_vertical_value_minus:
                calibrationThree.movingHorizontal = false;
                calibrationThree.controlThread(false, event.getAction());
                break;

            default:
                break;
        }
        // Returning true takes the gesture, so the later move and up events still arrive here.
        return true;
    }
}
