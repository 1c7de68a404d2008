/*
 * Closes the SettingDVR screen by calling finish on it when the back view is clicked.
 */
package com.valrira.smarteye.dvr;

import android.view.View;

class SettingDVRBackListener  implements View.OnClickListener{
    final SettingDVR dvr;

    SettingDVRBackListener(SettingDVR dvr)
    {
        this.dvr = dvr;
    }

	@Override
	public void onClick(View v) {
		dvr.finish();
	}

}
