/*
 * Click listener for the reference screen's next button: it starts CalibrationCourseThree, then
 * finishes the reference screen so that back does not return to it.
 */
package com.valrira.smarteye.adas;

import android.content.Intent;
import android.view.View;

class ReferenceNextClickListener implements View.OnClickListener {
	final CalibrationCourseThreeReference calibrationCourseThreeReference;

	ReferenceNextClickListener(CalibrationCourseThreeReference calibrationCourseThreeReference) {
		this.calibrationCourseThreeReference = calibrationCourseThreeReference;
	}

	@Override
	public void onClick(View v) {
		calibrationCourseThreeReference.startActivity(new Intent(calibrationCourseThreeReference, CalibrationCourseThree.class));
		calibrationCourseThreeReference.finish();
	}
}
