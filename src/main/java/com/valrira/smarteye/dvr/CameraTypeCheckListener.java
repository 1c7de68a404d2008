/*
 * Moves CameraFiles' pager, without a scroll animation, to the page whose index is the checked
 * tab's position in tabIds; an id not found in tabIds leaves the page unchanged.
 */
package com.valrira.smarteye.dvr;

import android.widget.RadioGroup;

class CameraTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CameraFiles owner;

    CameraTypeCheckListener(CameraFiles picFiles) {
        this.owner = picFiles;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < owner.tabIds.length; i++) {
            if (checkedId == owner.tabIds[i]) {
                owner.viewPager.setCurrentItem(i, false);

                break;
            }
        }
    }

}
