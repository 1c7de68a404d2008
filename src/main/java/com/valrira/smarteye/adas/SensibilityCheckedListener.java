package com.valrira.smarteye.adas;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.utils.AdasConfig;

/**
 * Sends the chosen lane-departure sensitivity as a 1-based level.
 */
class SensibilityCheckedListener implements RadioGroup.OnCheckedChangeListener{

    final TrajectoryDeviationSetting trajectorySetting;

    SensibilityCheckedListener(TrajectoryDeviationSetting setting) {
        trajectorySetting = setting;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
        System.out.println("车道偏移灵敏度为：" + radioButton.getText().toString());
        for (int i = 0; i < trajectorySetting.sensibilityButtons.length; i++) {
            // Buttons are matched by identity and the level sent is index + 1. For example,
            // sensibility_3 sends 3. A level equal to AdasConfig's (a refresh) is not sent back.
            if (radioButton == trajectorySetting.sensibilityButtons[i]
                    && i + 1 != AdasConfig.getInstance().getDeviationSensitivity()) {
                NetworkService.sendDeviationSensitivity((byte) (i + 1));
            }
        }
    }
}
