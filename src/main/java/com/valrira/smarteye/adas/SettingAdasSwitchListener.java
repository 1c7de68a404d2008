package com.valrira.smarteye.adas;

import android.widget.CompoundButton;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.utils.AdasConfig;

/**
 * Sends ADAS switch changes to the device. Each switch is paired with one NetworkService call by
 * its case, not by the method name.
 */
class SettingAdasSwitchListener implements CompoundButton.OnCheckedChangeListener{

    final SettingADAS settingAdas;

    SettingAdasSwitchListener(SettingADAS adas) {
        settingAdas = adas;
    }

    @Override
    public void onCheckedChanged(CompoundButton v, boolean arg1) {
        switch (v.getId()) {
            case R.id.adas_function_btn:
                //adas功能
                System.out.println("ADAS功能" + arg1);
                // A command goes out only when the new state differs from AdasConfig. Refreshing a
                // switch from AdasConfig therefore sends nothing back.
                if (arg1 != AdasConfig.getInstance().isAdasFunctionOpen()) {
                    NetworkService.sendAdasFunctionSwitch(arg1);
                }
                break;
            case R.id.adas_silence_btn:
                //adas静音
                System.out.println("ADAS静音" + arg1);
                if (arg1 != AdasConfig.getInstance().isSilenceOpen()) {
                    NetworkService.sendSilenceSwitch(arg1);
                }
                break;
            case R.id.adas_analogue_mode_btn:
                //adas模拟模式
                System.out.println("ADAS模拟模式" + arg1);
                if (arg1 != AdasConfig.getInstance().isAnalogueModeOpen()) {
                    NetworkService.sendAnalogueModeSwitch(arg1);
                }
                break;
            case R.id.adas_calibration_line_btn:
                //校准线
                System.out.println("校准线" + arg1);
                if (arg1 != AdasConfig.getInstance().isCalibrationLineOpen()) {
                    NetworkService.sendCalibrationLineSwitch(arg1);
                }
                break;
            case R.id.adas_voice_remind_btn:
                //adas语音提示
                System.out.println("ADAS语音提示" + arg1);
                if (arg1 != AdasConfig.getInstance().isVoiceRemindOpen()) {
                    NetworkService.sendVoiceRemindSwitch(arg1);
                }
                break;
            default:
                break;
        }
    }
}
