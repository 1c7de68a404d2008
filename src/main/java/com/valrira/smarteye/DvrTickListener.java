/*
 * Keeps the recording timer under three minutes: any tick that finds more than 180000 ms since the
 * chronometer's base calls CommonUtils.restartTimer on the fragment's timer.
 */
package com.valrira.smarteye;

import android.os.SystemClock;
import android.widget.Chronometer;

import com.valrira.smarteye.utils.CommonUtils;

/**
 * 录制时间监听器
 * 
 */
class DvrTickListener implements Chronometer.OnChronometerTickListener {

	DvrTickListener(DvrFragment dvrFragment) {
		this.dvrFragment = dvrFragment;
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		if (SystemClock.elapsedRealtime() - chronometer.getBase() > 180000) {
			CommonUtils.restartTimer(dvrFragment.recordTime);
		}
	}

	final DvrFragment dvrFragment;
}
