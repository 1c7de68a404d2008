/*
 * Applies device and storage updates to the SettingDVR screen according to message codes. Codes 0
 * to 2 set the sound-recording and start-up-video switches from DvrConfig, and code 0 also
 * restarts recording. Code 3 shows the device storage and closes a pending format dialog with a
 * success toast. Code 4 shows the sizes of the local photo and video folders. Code 5 reports a
 * failed format and closes the dialog.
 */
package com.valrira.smarteye.dvr;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.DvrConfig;
import com.valrira.smarteye.utils.StorageUtils;

class SettingDVRHandler extends Handler{
    final SettingDVR dvr;

    SettingDVRHandler(SettingDVR dvr)
    {
        this.dvr = dvr;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				dvr.videoRecordingSwitch.setChecked(DvrConfig.getInstance().isVideoVoiceOpen());
				// Sends the record switch as off and then on, so recording restarts with the new
				// sound setting. The sleep blocks the UI thread for 10 ms between the two.
				NetworkService.sendRecordingSwitch(false);
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				NetworkService.sendRecordingSwitch(true);
				break;
			case 1:
				dvr.launchVideoSwitch.setChecked(DvrConfig.getInstance().isStartUpVideo());
				break;
			case 2:
				dvr.videoRecordingSwitch.setChecked(DvrConfig.getInstance().isVideoVoiceOpen());
				dvr.launchVideoSwitch.setChecked(DvrConfig.getInstance().isStartUpVideo());
				break;
			case 3:
				StringBuffer storageText = new StringBuffer();
				// getStorageSize must hold at least two space-separated parts: the first is shown
				// as used and the second as remaining. For example, "3.2G 12.8G" is shown as
				// 已用：3.2G / 剩余12.8G.
				String[] fileSize = ConfigStore.getInstance().getStorageSize().split(" ");
				storageText.append("已用：").append(fileSize[0]).append(" / 剩余").append(fileSize[1]);
				dvr.deviceStorageSize.setText(storageText.toString());
				// The success toast appears only while a format dialog is open, so storage
				// refreshes with no dialog only update the text.
				if(dvr.dialog != null) {
					dvr.dialog.dismiss();
					dvr.dialog = null;
					Toaster.showToast(dvr.getResources().getString(R.string.dvr_set_format_succeed));
				}
				break;
			case 4:
				dvr.picStorageSize.setText(StorageUtils.getPathSize(ConfigStore.getInstance().getPhotoFilePath(),3) + "M");
				dvr.videoStorageSize.setText(StorageUtils.getPathSize(ConfigStore.getInstance().getVideoFilePath(),3) + "M");
				break;
			case 5:
				Toaster.showToast(dvr.getResources().getString(R.string.dvr_set_format_abnormal));
				// Unlike case 3, this toast is shown whether or not a dialog is open.
				if(dvr.dialog!= null) {
					dvr.dialog.dismiss();
					dvr.dialog = null;
				}
				break;
		}
	}

}
