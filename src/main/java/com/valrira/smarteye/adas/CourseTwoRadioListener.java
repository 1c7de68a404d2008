package com.valrira.smarteye.adas;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrira.smarteye.connect.CommandSender;

class CourseTwoRadioListener implements RadioGroup.OnCheckedChangeListener {
	final CalibrationCourseTwo calibrationCourseTwo;

	CourseTwoRadioListener(CalibrationCourseTwo calibrationCourseTwo) {
		this.calibrationCourseTwo = calibrationCourseTwo;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
		// The button at index i maps to car type i + 1; a checked id outside the array sends
		// nothing.
		for (int i = 0; i < calibrationCourseTwo.carTypeButtons.length; i++) {
			if (radioButton == calibrationCourseTwo.carTypeButtons[i]) {
				CommandSender.setCarType(i + 1);
			}
		}
	}
}
