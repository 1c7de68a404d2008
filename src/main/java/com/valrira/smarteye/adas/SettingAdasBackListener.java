/*
 * Finishes the ADAS settings activity when its back control is clicked; the clicked view is not
 * used.
 */
package com.valrira.smarteye.adas;

import android.view.View;

class SettingAdasBackListener implements View.OnClickListener{

    final SettingADAS settingAdas;

    SettingAdasBackListener(SettingADAS adas) {
        settingAdas = adas;
    }

    @Override
    public void onClick(View v) {
        settingAdas.finish();
    }
}
