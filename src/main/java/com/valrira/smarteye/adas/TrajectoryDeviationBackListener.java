/*
 * Finishes the lane departure settings activity when the title-bar back button, wired in
 * TrajectoryDeviationSetting.initViews, is clicked.
 */
package com.valrira.smarteye.adas;

import android.view.View;

class TrajectoryDeviationBackListener implements View.OnClickListener{

    final TrajectoryDeviationSetting trajectorySetting;

    TrajectoryDeviationBackListener(TrajectoryDeviationSetting setting) {
        trajectorySetting = setting;
    }

    @Override
    public void onClick(View v) {
        trajectorySetting.finish();
    }
}
