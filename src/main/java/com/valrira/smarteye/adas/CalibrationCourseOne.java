/*
 * First page of the calibration course. When the page is created, it tells the device through
 * NetworkService to start calibration. Next then opens step two, and back closes the page. The
 * lifecycle overrides only log each callback under the tag CalibrationCourseOne.
 */
package com.valrira.smarteye.adas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;

/**
 * 摄像头标定入门课程
 * 
 */
public class CalibrationCourseOne extends Activity implements View.OnClickListener {

	RelativeLayout titleLayout;

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.calibration_one_title);
		TextView title = (TextView) titleLayout.findViewById(R.id.title_name);
		Button back = (Button) titleLayout.findViewById(R.id.title_back);
		Button next = (Button) titleLayout.findViewById(R.id.title_next);
		title.setText(R.string.adas_calibration_title_1);

		back.setOnClickListener(this);
		next.setVisibility(View.VISIBLE);
		next.setOnClickListener(this);

		Drawable back_drawable = getResources().getDrawable(
				R.drawable.icon_back);
		Drawable next_drawable = getResources().getDrawable(
				R.drawable.icon_next);

		// The bounds are set to each icon's minimum size because setCompoundDrawables draws a
		// drawable only within its bounds.
		back_drawable.setBounds(0, 0, back_drawable.getMinimumWidth(),
				back_drawable.getMinimumHeight());
		next_drawable.setBounds(0, 0, next_drawable.getMinimumWidth(),
				next_drawable.getMinimumHeight());

		back.setText(R.string.title_previous);

		back.setCompoundDrawables(back_drawable, null, null, null);
		next.setCompoundDrawables(null, null, next_drawable, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibration_course_one);

		initViews();

		// Sent from onCreate rather than onResume, so the start command goes out each time the
		// activity is created, including recreation, but not when the page is merely resumed.
		NetworkService.startCalibration();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_back:
			// Back only finishes this page and opens no earlier step, unlike the later pages, so
			// whatever screen lies below on the back stack shows again.
			finish();
			break;
		case R.id.title_next:
			startActivity(new Intent(this, CalibrationCourseTwo.class));
			// Finishing after starting step two keeps this page from staying on the back stack
			// behind the course.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These lifecycle traces use Log.e, so they show at error level in logcat.
		Log.e("CalibrationCourseOne", "onDestroy");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("CalibrationCourseOne", "onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("CalibrationCourseOne", "onRestart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("CalibrationCourseOne", "onResume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.e("CalibrationCourseOne", "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.e("CalibrationCourseOne", "onStop");
	}

}
