/*
 * Handles taps on the simulated-speed minus and add buttons of the ADAS settings screen. It checks
 * the speed cached in AdasConfig against a 30–100 range and asks the device for a step of 5 either
 * way.
 */
package com.valrira.smarteye.adas;

import android.view.View;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AdasConfig;

class AnalogueSpeedClickListener implements View.OnClickListener{

    final SettingADAS settingAdas;

    AnalogueSpeedClickListener(SettingADAS adas) {
        settingAdas = adas;
    }

    @Override
    public void onClick(View v) {
        // When analogue mode is off, every tap is ignored with no message.
        if (AdasConfig.getInstance().isAnalogueModeOpen()) {
            int analogue_speed = AdasConfig.getInstance().getAnalogueSpeed();
            switch (v.getId()) {
                case R.id.adas_analogue_speed_minus:
                    // Only the step is sent, and the local copy is never stored. For example, a
                    // cached 30 minus 5 gives 25, which is below 30, so a toast shows the allowed
                    // range and nothing is sent.
                    analogue_speed -= 5;
                    if (analogue_speed < 30) {
                        Toaster.showToast(settingAdas.getResources().getString(R.string.adas_set_analogue_speed_scope));
                    } else {
                        NetworkService.stepAnalogueSpeed((byte) -5);
                    }
                    break;
                case R.id.adas_analogue_speed_add:
                    analogue_speed += 5;
                    // A cached 100 plus 5 is 105 and is refused, while 95 becomes 100 and goes out
                    // as a step of 5.
                    if (analogue_speed > 100) {
                        Toaster.showToast(settingAdas.getResources().getString(R.string.adas_set_analogue_speed_scope));
                    } else {
                        NetworkService.stepAnalogueSpeed((byte) 5);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
