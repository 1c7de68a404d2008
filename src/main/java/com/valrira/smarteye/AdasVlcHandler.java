/*
 * Reacts to network state for AdasFragment. Message 0 (connected) tries to start the preview and
 * restacks the overlay. Message 1 (disconnected) removes the overlay, frees the shared player and
 * resets the preview to its placeholder, marked visible.
 */
package com.valrira.smarteye;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valrira.smarteyelibrary.util.StringUtils;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.StorageUtils;

class AdasVlcHandler extends Handler {
	final AdasFragment fragment;

	AdasVlcHandler(AdasFragment adasFragment) {
		fragment = adasFragment;
	}

	public void handleMessage(Message message) {
		if (message.what == 0) {
			fragment.checkAndStartPreview();
			// Removing before adding keeps the view with a single parent, since addView throws if
			// it already has one. It also puts the overlay last, so it draws above the surface.
			fragment.fragmentLayout.removeView(fragment.warningView);
			fragment.fragmentLayout.addView(fragment.warningView);
		}
		// 断网
		else if (message.what == 1) {
			if (fragment.warningView != null)
				fragment.fragmentLayout.removeView(fragment.warningView);
			if (MainActivity.sharedClient != null && MainActivity.sharedClient.playing) {
				MainActivity.sharedClient.release();
				MainActivity.sharedClient = null;
				Log.e("FragmentADAS", "VLC  === null");
			}
			// When StringUtils.isValid accepts AppConfig.transferFilePath, that file is deleted and
			// the camera button re-enabled.
			if(StringUtils.isValid(AppConfig.transferFilePath)){
				fragment.setCameraEnabled(true);
				StorageUtils.deleteFileIfExists(AppConfig.transferFilePath);
			}
			fragment.previewSurface.setBackgroundResource(R.drawable.dvr_background);
			fragment.previewVisible=true;
			fragment.callback.setPreviewVisible(true);

		}

	}

}
