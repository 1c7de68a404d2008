package com.valrira.smarteye.adas;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrira.smarteye.connect.CommandSender;

class CollideWarningLevelListener implements RadioGroup.OnCheckedChangeListener {
	final CollideWarningSetting collideWarningSetting;

	CollideWarningLevelListener(CollideWarningSetting collideWarningSetting) {
		this.collideWarningSetting = collideWarningSetting;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		// The button at index i maps to level i + 1, cast to byte; a checked id not in the array
		// sends nothing.
		for (int i = 0; i < collideWarningSetting.sensitivityButtons.length; i++) {
			if (radioButton == collideWarningSetting.sensitivityButtons[i]) {
				CommandSender.setCollideWarningLevel((byte) (i + 1));
			}
		}
	}
}
