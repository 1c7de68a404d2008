/*
 * Last page of the calibration course. Save sends the calibration through NetworkService and
 * closes the page, default opens a confirmation dialog, and back reopens step four. The class is
 * its own click listener and confirm callback. onConfirm relies on the dialog field set in
 * onClick: it resets the calibration, dismisses that dialog and clears the field.
 */
package com.valrira.smarteye.adas;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.ConfirmListener;
import com.valrira.smarteye.ui.RequestDialogFragment;

public class CalibrationCourseFive extends AppCompatActivity implements View.OnClickListener,
		ConfirmListener {

	RelativeLayout titleLayout;
	ImageView saveButton;
	Button defaultButton;

	private RequestDialogFragment dialog;

	private void initTitleBar() {
		titleLayout = (RelativeLayout) findViewById(R.id.calibration_five_title);
		TextView title = (TextView) titleLayout.findViewById(R.id.title_name);
		Button back = (Button) titleLayout.findViewById(R.id.title_back);

		Drawable back_drawable = getResources().getDrawable(
				R.drawable.icon_back);

		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set to
		// the drawable's minimum size first.
		back_drawable.setBounds(0, 0, back_drawable.getMinimumWidth(),
				back_drawable.getMinimumHeight());

		back.setText(R.string.title_previous);

		back.setCompoundDrawables(back_drawable, null, null, null);
		title.setText(R.string.adas_calibration_title_5);

		back.setOnClickListener(this);

		saveButton = (ImageView) findViewById(R.id.save_calibration_setting);
		saveButton.setOnClickListener(this);
		defaultButton = (Button) findViewById(R.id.default_calibration_setting);
		defaultButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.calibration_course_five);

		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onConfirm() {
		NetworkService.resetCalibration();
		// dialog is assigned only in the default-button branch of onClick, which is also where
		// this class is registered as the callback.
		dialog.dismiss();
		dialog = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 保存点击事件
		case R.id.save_calibration_setting:
			NetworkService.saveCalibration();
			finish();
			break;
		// 标定复位
		case R.id.default_calibration_setting:
			dialog = new RequestDialogFragment();
			dialog.setRequestType(RequestDialogFragment.TYPE_CALIBRATE);
			dialog.setCallback(this);
			dialog.show(getSupportFragmentManager(), "default");
			break;
		case R.id.title_back:
			// Back starts a new step-four activity and finishes this one, instead of relying on
			// the back stack.
			startActivity(new Intent(this, CalibrationCourseFour.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The hardware back key takes the same route as the title back button. Returning true for
		// every key marks all key-up events as handled.
		if (keyCode== KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, CalibrationCourseFour.class));
				finish();
		}
		return true;
	}

}
