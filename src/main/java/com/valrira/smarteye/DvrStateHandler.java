/*
 * Applies link and device state to DvrFragment's views, keyed by the what codes the fragment
 * posts. It works directly on the fragment's package-private fields, its dialog and the shared
 * player in MainActivity.sharedClient.
 */
package com.valrira.smarteye;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.valrira.smarteye.connect.DvrCommands;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.DvrConfig;
import com.valrira.smarteye.utils.StorageUtils;

/**
 * 消息处理类
 * 
 */
class DvrStateHandler extends Handler {

	DvrStateHandler(DvrFragment dvrFragment) {
		this.dvrFragment = dvrFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// On disconnect, controls go off, the player is released only if playing, and the record
		// display is reset. An open dialog is closed and the file at AppConfig.transferFilePath is
		// deleted.
		case 1:
			// 网络状态断开
			Log.e("FragmentDVR", "断开网络");
			dvrFragment.disableControls(dvrFragment.controlViews);
			dvrFragment.previewSurface.setBackgroundResource(R.drawable.dvr_background);
			if (MainActivity.sharedClient != null) {
				if(MainActivity.sharedClient.playing){
					MainActivity.sharedClient.release();
					MainActivity.sharedClient = null;
					Log.e("FragmentDVR", "VLC  === null");
				}
			}
			dvrFragment.updateRecordState(false);
			if (dvrFragment.dialog != null) {
				dvrFragment.dialog.dismiss();
				dvrFragment.dialog = null;
				StorageUtils.deleteFileIfExists(AppConfig.transferFilePath);
			}
			break;

		// Controls come back, the preview restarts if the page is visible, and four queries go to
		// the device. State that later arrives on the DvrRecordStaus, SdCardStaus and SettingDVR
		// channels is posted here as 2, 3 and 4.
		case 0:
			// 网络已连接
			dvrFragment.enableControls(dvrFragment.controlViews);
			dvrFragment.resumePreview();
			DvrCommands.queryRecordState();
			DvrCommands.querySdCardState();
			DvrCommands.queryDvrSettings();
			DvrCommands.queryDeviceInfo();
			break;
		// 2, 3 and 4 only copy DvrConfig's stored values into the views; nothing is asked of the
		// device.
		case 2:
			Log.e("FragmentDVR", "DVR 录制状态" + DvrConfig.getInstance().isDvrRecordState());
			dvrFragment.updateRecordState(DvrConfig.getInstance().isDvrRecordState());
			break;
		case 4:
			dvrFragment.syncCheckBox(dvrFragment.autoPicCheck);
			break;
		case 3:
			Log.e("FragmentDVR","getIsExistSDCard  " + DvrConfig.getInstance().isTFCardExists());
			dvrFragment.setSdCardChecked(DvrConfig.getInstance().isTFCardExists());
			break;
		// Posted only after resumePreview found the page visible and streaming. The loading dialog
		// is a local one, not dvrFragment.dialog, so releaseDialog does not close it.
		case 5: // 加载预览
			ConnectDialog previewDialog = new ConnectDialog();
			previewDialog.showWithState(ConnectDialog.STATE_PREVIEW_LOADING);
			previewDialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
			previewDialog.show(dvrFragment.getFragmentManager(), "loadPreview");
			dvrFragment.startPreview();
			break;
		}
	}
	private final DvrFragment dvrFragment;
}
