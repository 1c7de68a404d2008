/*
 * Handles touches on DvrFragment's record and auto-picture boxes and returns true for each one, so
 * the boxes never toggle themselves; their checked state comes only from DvrConfig through the
 * fragment.
 */
package com.valrira.smarteye;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.valrira.smarteye.connect.DvrCommands;
import com.valrira.smarteye.dvr.SettingAutoCamera;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.DvrConfig;

/**
 * 底部按钮回调
 * 
 */
class DvrTouchListener implements View.OnTouchListener {

	DvrTouchListener(DvrFragment dvrFragment) {
		this.dvrFragment = dvrFragment;
	}

	@Override
	public boolean onTouch(View v, android.view.MotionEvent event) {
		// This is checked before the action, so while offline a single press toasts on down, on
		// each move and on up.
		if (!AppConfig.isStreaming) {
			Toaster.showToast(R.string.network_connect_null);
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.start_record:
				// Sends the opposite of the stored record state; the box changes only when a
				// DvrRecordStaus event posts 2.
				if (DvrConfig.getInstance().isDvrRecordState()){
					DvrCommands.setRecording(false);
				}else{
					DvrCommands.setRecording(true);
				}
				break;
			case R.id.start_auto_pic:
				dvrFragment.startActivity(new Intent(dvrFragment.getActivity(), SettingAutoCamera.class));
				break;
			}
		}
		return true;
	}

	final DvrFragment dvrFragment;
}
