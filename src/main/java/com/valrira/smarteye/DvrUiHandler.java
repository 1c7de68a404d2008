/*
 * Turns photo-transfer results and SD errors posted by DvrFragment into UI changes. 10 opens the
 * download dialog and stores it in the fragment's dialog field; every other handled code closes it
 * through releaseDialog, which also re-enables the camera button. Only 0 to 3 also show a toast,
 * and 4 or unknown codes do nothing.
 */
package com.valrira.smarteye;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.Toaster;

/**
 * 消息处理类
 * 
 */
class DvrUiHandler extends Handler {

	DvrUiHandler(DvrFragment dvrFragment) {
		this.dvrFragment = dvrFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			dvrFragment.releaseDialog();
			Toaster.showToast(dvrFragment.getResources().getString(R.string.photo_download_succeed));
			break;
		case 1:
			dvrFragment.releaseDialog();
			Toaster.showToast(dvrFragment.getResources().getString(R.string.photo_download_abnormal));
			break;

		case 2:
			dvrFragment.releaseDialog();
			Toaster.showToast(dvrFragment.getResources().getString(R.string.photo_download_cancel));
			break;

		case 3:
			dvrFragment.releaseDialog();
			Toaster.showToast(dvrFragment.getResources().getString(R.string.photo_download_null));
			break;

		// 5 to 9 come from the record and photo error channels and close the dialog without a
		// message.
		case 5:
			dvrFragment.releaseDialog();
			break;
		case 6:
			dvrFragment.releaseDialog();
			break;
		case 7:
			dvrFragment.releaseDialog();
			break;
		case 8:
			dvrFragment.releaseDialog();
			break;
		case 9:
			dvrFragment.releaseDialog();
			break;
		case 10:
			dvrFragment.dialog = new ConnectDialog();
			dvrFragment.dialog.showWithState(ConnectDialog.STATE_DOWNLOAD_PIC);
			dvrFragment.dialog.show(dvrFragment.getFragmentManager(), "showfile");
			break;
		}

	}

	private final DvrFragment dvrFragment;
}
