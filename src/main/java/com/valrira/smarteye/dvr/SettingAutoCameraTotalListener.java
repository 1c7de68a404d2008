package com.valrira.smarteye.dvr;

import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.utils.DvrConfig;

/**
 * Sends the index of the checked total button to the device.
 */
class SettingAutoCameraTotalListener implements RadioGroup.OnCheckedChangeListener{

	final SettingAutoCamera camera;

	SettingAutoCameraTotalListener(SettingAutoCamera autoCamera) {
		camera = autoCamera;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radio = (RadioButton) group.findViewById(checkedId);
		// The index i within totalButtons is sent through sendAutoPhotoTotal. It is only sent
		// when it differs from the stored getAutoPicTotal.
		for (int i = 0; i < camera.totalButtons.length; i++) {
			if (radio == camera.totalButtons[i]) {
			    Log.e("SettingDVR", DvrConfig.getInstance().getAutoPicTotal() + " = getAutoPicTimeTotal()" + "    i =" + i);
				if (DvrConfig.getInstance().getAutoPicTotal() != i) {	
					Log.e("SettingDVR","total "+i);
					NetworkService.sendAutoPhotoTotal(i);
				}
			}
		}
	}
}
