/*
 * Keeps one radio button checked in MyRadioGroup. On a child's change it unchecks the previous
 * checkedId while protectFromCheckedChange is set, so that uncheck doesn't re-enter, then records
 * the new id.
 */
package com.valrira.smarteye.ui;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final MyRadioGroup group;

	CheckedChangeListener(MyRadioGroup group) {
		this.group = group;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(!group.protectFromCheckedChange) {
			group.protectFromCheckedChange = true;
			if (group.checkedId != -1) {
				group.setCheckedStateForView(group.checkedId, false);
			}
			group.protectFromCheckedChange = false;
			
			group.setCheckedId(buttonView.getId());
		}
	}


}
