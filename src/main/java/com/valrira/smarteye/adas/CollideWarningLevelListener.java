package com.valrira.smarteye.adas;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrira.smarteye.connect.CommandSender;
import com.valrira.smarteye.utils.AdasConfig;

class CollideWarningLevelListener implements RadioGroup.OnCheckedChangeListener {
	final CollideWarningSetting collideWarningSetting;

	CollideWarningLevelListener(CollideWarningSetting collideWarningSetting) {
		this.collideWarningSetting = collideWarningSetting;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		// The button at index i maps to level i + 1, cast to byte; a checked id not in the array
		// sends nothing. Only a level that differs from AdasConfig goes out, so refreshing the radio
		// from AdasConfig sends nothing back.
		for (int i = 0; i < collideWarningSetting.sensitivityButtons.length; i++) {
			if (radioButton == collideWarningSetting.sensitivityButtons[i]
					&& i + 1 != AdasConfig.getInstance().getCollideWarningSensitivity()) {
				CommandSender.setCollideWarningLevel((byte) (i + 1));
			}
		}
	}
}
