package com.valrira.smarteye.adas;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrira.smarteye.connect.CommandSender;
import com.valrira.smarteye.utils.AdasConfig;

class CourseTwoRadioListener implements RadioGroup.OnCheckedChangeListener {
	final CalibrationCourseTwo calibrationCourseTwo;

	CourseTwoRadioListener(CalibrationCourseTwo calibrationCourseTwo) {
		this.calibrationCourseTwo = calibrationCourseTwo;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		// The button at index i maps to car type i + 1; a checked id outside the array sends
		// nothing, nor does a refresh from AdasConfig (the type it already holds).
		for (int i = 0; i < calibrationCourseTwo.carTypeButtons.length; i++) {
			if (radioButton == calibrationCourseTwo.carTypeButtons[i]
					&& i + 1 != AdasConfig.getInstance().getCarType()) {
				CommandSender.setCarType(i + 1);
			}
		}
	}
}
