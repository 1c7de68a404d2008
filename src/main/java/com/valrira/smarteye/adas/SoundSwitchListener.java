/*
 * Sends warning-sound switch changes from the sound settings screen to the device. Lane departure,
 * forward collision and low-speed sounds each have their own sender, called only when isChecked
 * differs from the value cached in AdasConfig. Other view ids are ignored.
 */
package com.valrira.smarteye.adas;

import android.widget.CompoundButton;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.utils.AdasConfig;

class SoundSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final ADASSoundSetting soundSetting;

    SoundSwitchListener(ADASSoundSetting setting) {
        soundSetting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        switch (v.getId()) {
            case R.id.adas_trajectory_deviation_sound:
                System.out.println("车道偏移预警声音" + isChecked);
                // Because of this comparison, setting a switch to its cached value, as
                // SoundSettingHandler does, sends nothing.
                if (isChecked != AdasConfig.getInstance().isLdwFunctionState()) {
                    NetworkService.sendLdwSoundSwitch(isChecked);
                }
                break;
            case R.id.adas_collide_warning_sound:
                System.out.println("前车碰撞预警声音" + isChecked);
                if (isChecked != AdasConfig.getInstance().isFcwFunctionState()) {
                    NetworkService.sendFcwSoundSwitch(isChecked);
                }
                break;
            case R.id.adas_speed_car_sound:
                System.out.println("低速前车声音" + isChecked);
                if (isChecked != AdasConfig.getInstance().isLowSpeedFunctionState()) {
                    NetworkService.sendLowSpeedSoundSwitch(isChecked);
                }
                break;
            default:
                break;
        }
    }
}
