/*
 * Click listener that finishes the GPSInformation activity it was built with, on any click.
 */
package com.valrira.smarteye.setting;

import android.view.View;

/**
 * GPS信息界面.
 */
class GpsCloseListener implements View.OnClickListener {
    final GPSInformation activity;

    GpsCloseListener(GPSInformation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
