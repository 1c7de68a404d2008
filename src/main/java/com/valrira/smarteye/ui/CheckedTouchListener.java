package com.valrira.smarteye.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

/**
 * Makes a RadioButton act as a member of the group on touch and notifies the group's listener.
 */
class CheckedTouchListener implements View.OnTouchListener {
	// 关联的RadioGroup
	final MyRadioGroup group;
	// 当前按钮
	final RadioButton button;

	CheckedTouchListener(MyRadioGroup group, RadioButton button) {
		this.group = group;
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Acts only on release, so one tap reports once; returning true consumes every event, so
		// the button's own touch handling does not run.
		if (event.getAction() != MotionEvent.ACTION_UP) return true;
		button.setChecked(true);
		group.setCheckedButton(button);

		if (group.onCheckedGroupListener != null) {
			group.onCheckedGroupListener.onCheckedChanged(group, button.getId());
		}

		return true;
	}

}
