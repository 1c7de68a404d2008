/*
 * Timer task that posts code 2 to the GPS screen's handler, first dropping any code 2 still queued
 * so requests don't pile up.
 */
package com.valrira.smarteye.setting;

import java.util.TimerTask;

/**
 * Gps界面刷新.
 */
class GpsRefreshTask extends TimerTask {
    final GPSInformation activity;

    GpsRefreshTask(GPSInformation activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.removeMessages(2);
        activity.handler.sendEmptyMessage(2);
    }
}
