/*
 * Updates the lane departure screen from AdasConfig. Message 0 sets both the speed text and the
 * checked sensitivity button, 2 only the speed, and 1 only the sensitivity; other codes are
 * ignored.
 */
package com.valrira.smarteye.adas;

import android.os.Message;

import com.valrira.smarteye.utils.AdasConfig;

class TrajectoryDeviationHandler extends AdasConfigHandler {
    final TrajectoryDeviationSetting trajectorySetting;

    TrajectoryDeviationHandler(TrajectoryDeviationSetting setting) {
        trajectorySetting = setting;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:
                int speed = AdasConfig.getInstance().getDeviationSpeed();
                int sensitivity = AdasConfig.getInstance().getDeviationSensitivity();
                // Sensitivity is 1-based, so level 2 checks sensibilityButtons[1], and a level
                // outside 1–3 throws. The array is built in initViews, so this must run after it.
                // Checking a button fires SensibilityCheckedListener, which sends nothing when the
                // level matches AdasConfig.
                trajectorySetting.sensibilityButtons[sensitivity - 1].setChecked(true);
                trajectorySetting.speedValueText.setText(speed + "km/h");
                break;
            case 2:
                speed = AdasConfig.getInstance().getDeviationSpeed();
                trajectorySetting.speedValueText.setText(speed + "km/h");
                break;
            case 1:
                sensitivity = AdasConfig.getInstance().getDeviationSensitivity();
                trajectorySetting.sensibilityButtons[sensitivity - 1].setChecked(true);
                break;
            default:
                break;
        }
    }
}
