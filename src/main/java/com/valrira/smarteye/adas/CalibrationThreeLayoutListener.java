package com.valrira.smarteye.adas;

import android.view.ViewTreeObserver;

class CalibrationThreeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final CalibrationCourseThree calibrationThree;

    CalibrationThreeLayoutListener(CalibrationCourseThree three) {
        calibrationThree = three;
    }

    @Override
    public void onGlobalLayout() {
        // Removed on its first call, so this runs once. The surface height is only known after
        // layout, so surfaceHeight is taken here and then message 2 places both lines.
        calibrationThree.surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        calibrationThree.surfaceHeight = calibrationThree.surfaceView.getHeight();
        calibrationThree.handler.sendEmptyMessage(2);
    }
}
