/*
 * Reference screen for calibration step three. It sets the title and routes the title back button
 * to ReferenceNextClickListener. The hardware back key returns to CalibrationCourseThree and
 * finishes this screen.
 */
package com.valrira.smarteye.adas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;

public class CalibrationCourseThreeReference extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibration_course_three_reference);
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.three_reference);
		TextView titleTextView = (TextView) titleLayout
				.findViewById(R.id.title_name);
		Button backButton = (Button) titleLayout.findViewById(R.id.title_back);
		titleTextView.setText(R.string.adas_calibration_title_3_reference);
		// The title button labelled back is wired to ReferenceNextClickListener and not to this
		// activity.
		backButton.setOnClickListener(new ReferenceNextClickListener(this));
	}

	/* onKeyEvent */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, CalibrationCourseThree.class);
			startActivity(intent);
			finish();
			break;
		}
		// True is returned for every key-down, so keys other than back do nothing at all.
		return true;
	}

}
