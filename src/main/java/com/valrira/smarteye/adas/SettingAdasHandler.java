/*
 * Mirrors AdasConfig onto the ADAS settings screen. Codes 0 to 5 each refresh one control: the
 * function, calibration line, silence, voice reminder and analogue mode switches, then the
 * simulated speed text. Code 6 refreshes all of them, and 11 finishes the activity.
 * SettingAdasSwitchListener skips values equal to AdasConfig's, so a switch set here from
 * AdasConfig gives it nothing to send.
 */
package com.valrira.smarteye.adas;

import android.os.Message;
import android.util.Log;

import com.valrira.smarteye.utils.AdasConfig;

class SettingAdasHandler extends AdasConfigHandler {
    final SettingADAS settingAdas;

    SettingAdasHandler(SettingADAS adas) {
        settingAdas = adas;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {

            case 0:

                // Each case rereads AdasConfig when the message is handled rather than taking data
                // from the message, so the screen shows the latest cached value, not the one at
                // send time.
                boolean isAdasOpen = AdasConfig.getInstance().isAdasFunctionOpen();
                settingAdas.functionSwitch.setChecked(isAdasOpen);

                break;
            case 1:

                boolean calibrationOpen = AdasConfig.getInstance().isCalibrationLineOpen();
                settingAdas.calibrationLineSwitch.setChecked(calibrationOpen);

                break;
            case 2:

                boolean isSilenceOpen = AdasConfig.getInstance().isSilenceOpen();
                settingAdas.silenceSwitch.setChecked(isSilenceOpen);
                break;
            case 3:

                boolean isVoiceRemindOpen = AdasConfig.getInstance().isVoiceRemindOpen();
                settingAdas.voiceRemindSwitch.setChecked(isVoiceRemindOpen);
                break;
            case 4:

                boolean isAnalogueModeOpen = AdasConfig.getInstance().isAnalogueModeOpen();
                settingAdas.analogueModeSwitch.setChecked(isAnalogueModeOpen);
                break;
            case 5:

                int speed = AdasConfig.getInstance().getAnalogueSpeed();
                settingAdas.speedValue.setText(speed + " km/h");
                break;
            case 6:
                // 得到当前的adas状态
                isAdasOpen = AdasConfig.getInstance().isAdasFunctionOpen();
                settingAdas.functionSwitch.setChecked(isAdasOpen);
                calibrationOpen = AdasConfig.getInstance().isCalibrationLineOpen();
                settingAdas.calibrationLineSwitch.setChecked(calibrationOpen);
                Log.e("SettingADAS", "校准线 " + calibrationOpen);
                isSilenceOpen = AdasConfig.getInstance().isSilenceOpen();
                settingAdas.silenceSwitch.setChecked(isSilenceOpen);
                isVoiceRemindOpen = AdasConfig.getInstance().isVoiceRemindOpen();
                settingAdas.voiceRemindSwitch.setChecked(isVoiceRemindOpen);
                isAnalogueModeOpen = AdasConfig.getInstance().isAnalogueModeOpen();
                settingAdas.analogueModeSwitch.setChecked(isAnalogueModeOpen);
                int analogue_speed = AdasConfig.getInstance().getAnalogueSpeed();
                settingAdas.speedValue.setText(analogue_speed + "km/h");
                break;
            // This case has no break and falls into default, which only breaks, so the
            // fall-through adds no effect.
            case 11:
                settingAdas.finish();
            default:
                break;
        }
    }
}
