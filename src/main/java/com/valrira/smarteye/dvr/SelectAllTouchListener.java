/*
 * Turns a finger lift on the picture list's select-all box into a select-all or a clear-all on
 * LocalhostPicFragment.
 */
package com.valrira.smarteye.dvr;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valrira.smarteye.R;

class SelectAllTouchListener implements View.OnTouchListener {
    final LocalhostPicFragment owner;

    SelectAllTouchListener(LocalhostPicFragment localhostPicFragment) {
        this.owner = localhostPicFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.pic_host_select_all:
                    Log.e("LocalhostPic", "全选、全不选");
                    Log.e("LocalhostPic", "pic_host_select_all.isChecked()  " + owner.selectAllBox.isChecked());

                    // Flip the box first; setSelectAll then reads the new state.
                    owner.updateSelectAllState(!owner.selectAllBox.isChecked());
                    owner.setSelectAll(owner.selectAllBox.isChecked());

                    break;
                default:
                    break;
            }
        }
        // Returning true consumes every touch, so the CheckBox never toggles itself and only the
        // code above changes its state.
        return true;
    }
}
