package com.valrira.smarteye.dvr;

import android.util.Log;
import android.widget.CompoundButton;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.utils.DvrConfig;

/**
 * Switch handler for the auto picture toggle.
 */
class SettingAutoCameraSwitchListener implements CompoundButton.OnCheckedChangeListener{
	final SettingAutoCamera camera;

	SettingAutoCameraSwitchListener(SettingAutoCamera autoCamera) {

		camera = autoCamera;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
 
	    Log.e("SettingDVR", DvrConfig.getInstance().isAutoPicOpen() + " =  MyDvrPreferences.getInstance().getIsOpenAutoPic()" + "  isChecked = " + isChecked);
		// Only a change from the stored state triggers anything. Even then, a toggle is
		// sent rather than the new value.
		if (DvrConfig.getInstance().isAutoPicOpen() !=  isChecked) {
			NetworkService.toggleAutoPhoto();
		}
	}

}
