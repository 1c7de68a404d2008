/*
 * Refreshes the collision warning screen from AdasConfig. Message 0 shows both the speed and the
 * sensitivity, 2 only the speed, and 1 only the sensitivity; other codes are ignored.
 */
package com.valrira.smarteye.adas;

import android.os.Message;

import com.valrira.smarteye.utils.AdasConfig;

class CollideWarningHandler extends AdasConfigHandler {

    final CollideWarningSetting collideWarningSetting;

    CollideWarningHandler(CollideWarningSetting setting) {
        collideWarningSetting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int speed = AdasConfig.getInstance().getCollideWarningSpeed();
                int sensitivity = AdasConfig.getInstance().getCollideWarningSensitivity();
                collideWarningSetting.speedValue.setText(speed + "km/h");
                // Sensitivity is used as a 1-based index, so level 1 checks sensitivityButtons[0].
                // A value of 0, or one above the array length, throws
                // ArrayIndexOutOfBoundsException.
                collideWarningSetting.sensitivityButtons[sensitivity - 1].setChecked(true);
                break;
            case 2:
                speed = AdasConfig.getInstance().getCollideWarningSpeed();
                collideWarningSetting.speedValue.setText(speed + "km/h");
                break;
            case 1:
                sensitivity = AdasConfig.getInstance().getCollideWarningSensitivity();
                collideWarningSetting.sensitivityButtons[sensitivity - 1].setChecked(true);
                break;
            default:
                break;
        }
    }
}
