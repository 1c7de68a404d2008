/*
 * Sends the auto-photo interval picked in a MyRadioGroup to the device. The checked button is
 * matched by identity against camera.intervalButtons, and its index in that array, not its view
 * id, is the value passed to NetworkService.sendAutoPhotoInterval.
 */
package com.valrira.smarteye.dvr;

import android.util.Log;
import android.widget.RadioButton;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.MyRadioGroup;
import com.valrira.smarteye.ui.OnCheckedGroupListener;
import com.valrira.smarteye.utils.DvrConfig;

class SettingAutoCameraIntervalListener implements OnCheckedGroupListener {

	final SettingAutoCamera camera;

	SettingAutoCameraIntervalListener(SettingAutoCamera autoCamera) {

		camera = autoCamera;
	}

	@Override
	public void onCheckedChanged(MyRadioGroup group, int checkedId) {
		RadioButton radio = (RadioButton) group.findViewById(checkedId);
		for (int i = 0; i < camera.intervalButtons.length; i++) {
			if (radio == camera.intervalButtons[i]) {
			    Log.e("SettingDVR", DvrConfig.getInstance().getAutoPicInterval() + " = getAutoPicTimeTotal()" + "    i =" + i);
				// Nothing is sent when the index equals the stored interval. For example, checking
				// button 2 while getAutoPicInterval returns 2 sends nothing.
				if (i !=  DvrConfig.getInstance().getAutoPicInterval()) {
					Log.e("SettingDVR","interval "+i);
				NetworkService.sendAutoPhotoInterval(i);
				}
			}
		}
	}
}
