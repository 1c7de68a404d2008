/*
 * Answers the close-hotspot dialog shown by SettingFragment. Confirm turns the hotspot off and
 * unchecks the switch, and cancel leaves both as they are; each dismisses the dialog and clears
 * the fragment's reference to it.
 */
package com.valrira.smarteye;

import com.valrira.smarteye.ui.ActionListener;

class SettingDialogCallback implements ActionListener {

	SettingDialogCallback(SettingFragment settingFragment)
	{
		this.settingFragment = settingFragment;
	}

	@Override
	public void onConfirm2()
	{
		settingFragment.wifiHelper.disableHotspot();
		settingFragment.apSwitch.setChecked(false);
		settingFragment.dialog.dismiss();
		settingFragment.dialog = null;
	}

	@Override
	public void onCancel()
	{
		settingFragment.dialog.dismiss();
		settingFragment.dialog = null;
	}

	final SettingFragment settingFragment;
}
