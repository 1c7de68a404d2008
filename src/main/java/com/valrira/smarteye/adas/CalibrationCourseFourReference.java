/*
 * Reference-line help page for step four. Its title back button and the hardware back key both
 * reopen step four and finish this page.
 */
package com.valrira.smarteye.adas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;

/**
 * 摄像头标定参考线课程
 * 
 */
public class CalibrationCourseFourReference extends Activity implements
		View.OnClickListener {

	RelativeLayout titleLayout;

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.calibraction_four_reference_title);
		TextView title = (TextView) titleLayout.findViewById(R.id.title_name);
		Button back = (Button) titleLayout.findViewById(R.id.title_back);
		title.setText(R.string.adas_calibration_title_4_reference);

		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// A new step-four activity is started because step four finished itself when it opened
			// this page.
			startActivity(new Intent(this, CalibrationCourseFour.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibration_course_four_reference);

		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This is handled in onKeyDown, and true is returned for every key, so all key presses,
		// volume keys included, are consumed here.
		if (keyCode== KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, CalibrationCourseFour.class));
			finish();
		}
		return true;
	}

}
