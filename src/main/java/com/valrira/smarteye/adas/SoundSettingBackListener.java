/*
 * Finishes the ADAS sound settings activity when its back control is clicked; the clicked view is
 * not used.
 */
package com.valrira.smarteye.adas;

import android.view.View;

class SoundSettingBackListener implements View.OnClickListener{

    final ADASSoundSetting soundSetting;

    SoundSettingBackListener(ADASSoundSetting setting) {
        soundSetting = setting;
    }

    @Override
    public void onClick(View v) {
        soundSetting.finish();
    }
}
