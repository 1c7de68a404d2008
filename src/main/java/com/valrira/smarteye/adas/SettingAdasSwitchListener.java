/*
 * Sends a change of an ADAS settings switch to the device. Each case logs the new state and calls
 * the matching NetworkService sender only when isChecked differs from the value cached in
 * AdasConfig. The five cases cover the function, silence, analogue mode, calibration line and
 * voice reminder switches; any other view id is ignored.
 */
package com.valrira.smarteye.adas;

import android.widget.CompoundButton;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.utils.AdasConfig;

class SettingAdasSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final SettingADAS settingAdas;

    SettingAdasSwitchListener(SettingADAS adas) {
        settingAdas = adas;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean isChecked) {
        switch (v.getId()) {
            case R.id.adas_function_btn:
                //adas功能
                System.out.println("ADAS功能" + isChecked);
                // Without this comparison, setting the switch from AdasConfig, as
                // SettingAdasHandler does, would send the same state straight back to the device.
                if (isChecked != AdasConfig.getInstance().isAdasFunctionOpen()) {
                    NetworkService.sendAdasFunctionSwitch(isChecked);
                }
                break;
            case R.id.adas_silence_btn:
                //adas静音
                System.out.println("ADAS静音" + isChecked);
                if (isChecked != AdasConfig.getInstance().isSilenceOpen()) {
                    NetworkService.sendSilenceSwitch(isChecked);
                }
                break;
            case R.id.adas_analogue_mode_btn:
                //adas模拟模式
                System.out.println("ADAS模拟模式" + isChecked);
                if (isChecked != AdasConfig.getInstance().isAnalogueModeOpen()) {
                    NetworkService.sendAnalogueModeSwitch(isChecked);
                }
                break;
            case R.id.adas_calibration_line_btn:
                //校准线
                System.out.println("校准线" + isChecked);
                if (isChecked != AdasConfig.getInstance().isCalibrationLineOpen()) {
                    NetworkService.sendCalibrationLineSwitch(isChecked);
                }
                break;
            case R.id.adas_voice_remind_btn:
                //adas语音提示
                System.out.println("ADAS语音提示" + isChecked);
                if (isChecked != AdasConfig.getInstance().isVoiceRemindOpen()) {
                    NetworkService.sendVoiceRemindSwitch(isChecked);
                }
                break;
            default:
                break;
        }
    }
}
