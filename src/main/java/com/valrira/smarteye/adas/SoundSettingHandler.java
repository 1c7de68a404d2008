/*
 * Copies sound settings from AdasConfig onto the sound screen. Message 0 sets the volume seek bar
 * and all three warning-sound switches, while 1 to 4 each refresh one of them: volume, lane
 * departure, forward collision and low speed. Other codes are ignored.
 */
package com.valrira.smarteye.adas;

import android.os.Message;
import android.util.Log;

import com.valrira.smarteye.utils.AdasConfig;

class SoundSettingHandler extends AdasConfigHandler {

    final ADASSoundSetting soundSetting;

    SoundSettingHandler(ADASSoundSetting setting) {
        soundSetting = setting;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int sound = AdasConfig.getInstance().getSoundSize();
                boolean ldw = AdasConfig.getInstance().isLdwFunctionState();
                boolean fcw = AdasConfig.getInstance().isFcwFunctionState();
                boolean low = AdasConfig.getInstance().isLowSpeedFunctionState();
                Log.e(sound + " = sound_all ,ldw_all =" + ldw, fcw + " = fcw_all ，low_all= " + low);
                // setProgress starts no touch, so onStopTrackingTouch, where SoundSeekBarListener
                // sends the volume, is not called by this line.
                soundSetting.soundSeekBar.setProgress(sound);
                soundSetting.collideWarningSwitch.setChecked(fcw);
                soundSetting.trajectoryDeviationSwitch.setChecked(ldw);
                soundSetting.speedCarSwitch.setChecked(low);
                break;
            case 1:
                sound = AdasConfig.getInstance().getSoundSize();
                soundSetting.soundSeekBar.setProgress(sound);
                break;
            // Code 2 drives trajectoryDeviationSwitch from the ldw state and 3 drives
            // collideWarningSwitch from the fcw state; senders of these messages must use the same
            // numbering.
            case 2:
                ldw = AdasConfig.getInstance().isLdwFunctionState();
                soundSetting.trajectoryDeviationSwitch.setChecked(ldw);
                break;
            case 3:
                fcw = AdasConfig.getInstance().isFcwFunctionState();
                soundSetting.collideWarningSwitch.setChecked(fcw);
                break;
            case 4:
                low = AdasConfig.getInstance().isLowSpeedFunctionState();
                soundSetting.speedCarSwitch.setChecked(low);
                break;
            default:
                break;
        }
    }
}
