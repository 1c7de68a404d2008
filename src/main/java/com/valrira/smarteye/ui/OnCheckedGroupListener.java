/*
 * Told which button id became checked after a tap in a MyRadioGroup.
 */
package com.valrira.smarteye.ui;

public interface OnCheckedGroupListener {
	void onCheckedChanged(final MyRadioGroup group, final int checkedId);
}
