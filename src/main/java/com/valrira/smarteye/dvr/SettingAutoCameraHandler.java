/*
 * Refreshes the SettingAutoCamera screen according to message codes. Code 0 restores the
 * auto-photo switch and the enabled state, 1 restores the interval, 2 restores the total and 3
 * restores both. Other codes are ignored.
 */
package com.valrira.smarteye.dvr;

import android.os.Handler;
import android.os.Message;

class SettingAutoCameraHandler extends Handler{

	final SettingAutoCamera camera;

	SettingAutoCameraHandler(SettingAutoCamera autoCamera) {

		camera = autoCamera;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			camera.restoreSwitch(camera.autoPicCheck);
			camera.applyEnabledState();
			break;

		case 1:
			camera.restoreInterval();
			break;

		case 2:
			camera.restoreTotal();
			break;
		case 3:
			camera.restoreInterval();
			camera.restoreTotal();
			break;
		default:
			break;
		}
	}

}
