/*
 * Tick listener for DVRLandscape's recordTimer. On each tick it compares elapsed realtime with the
 * chronometer's base, and past 180000 ms it passes that timer to CommonUtils.restartTimer.
 */
package com.valrira.smarteye;

import android.os.SystemClock;
import android.widget.Chronometer;

import com.valrira.smarteye.utils.CommonUtils;

class ChronoTickListener implements Chronometer.OnChronometerTickListener {
    final DVRLandscape landscape;

    ChronoTickListener(DVRLandscape landscape) {
        this.landscape = landscape;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // restart the timer once more than three minutes have passed
        if (SystemClock.elapsedRealtime() - chronometer.getBase() > 180000L) {
            CommonUtils.restartTimer(this.landscape.recordTimer);
        }

    }
}
