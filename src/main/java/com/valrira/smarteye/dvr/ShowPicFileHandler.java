/*
 * Reacts to download and connection events for the ShowPicFile screen. Codes 0 to 3 close the
 * progress dialog and report success, failure, cancellation or nothing to download. Code 7
 * re-downloads a photo whose local copy measures under 1024 by getPathSize, 8 handles a lost
 * connection during a transfer, and 10 opens the progress dialog. AppConfig.isPhotoRedownload
 * links the cases: code 7 sets it, which makes code 10 show the preview state and makes code 0
 * load the image instead of showing a toast.
 */
package com.valrira.smarteye.dvr;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

class ShowPicFileHandler extends Handler{
	final ShowPicFile file;

	ShowPicFileHandler(ShowPicFile showPicFile)
	{
	    file = showPicFile;
	}

	@Override
	public void handleMessage(Message msg) {
		List<String> list;
		switch (msg.what) {
		case 0:
			file.dismissDialog();
			// isPhotoRedownload marks the re-download started by case 7. On success that photo is decoded
			// into the view, the flag is cleared and download is enabled again.
			if(AppConfig.isPhotoRedownload) {
				// picEntity.getSize holds the local file path here. It is the same file that case
				// 7 deletes and requests again.
				file.photoView.setImageBitmap(BitmapFactory.decodeFile(file.picEntity.getSize()));
				AppConfig.isPhotoRedownload = false;
				file.downloadButton.setEnabled(true);
			} else {
				Toaster.showToast(file.getResources().getString(R.string.photo_download_succeed));
			}
			break;
		case 1:
			file.dismissDialog();
			Toaster.showToast(file.getResources().getString(R.string.photo_download_abnormal));
			break;
		case 2:
			file.dismissDialog();
			Toaster.showToast(file.getResources().getString(R.string.photo_download_cancel));
			break;
		case 3:
			file.dismissDialog();
			Toaster.showToast(file.getResources().getString(R.string.photo_download_null));
			break;
		case 7:
			Toaster.showToast(file.getResources().getString(R.string.network_connect_have));
			// local copy too small: delete it and request the photo again
			if (StorageUtils.getPathSize(file.picEntity.getSize(), 2) <1024) {
				// Removing pending 10 messages before sending one keeps at most one open-dialog
				// request queued.
				file.handler.removeMessages(10);
			file.handler.sendEmptyMessage(10);
			// Download stays disabled until case 0 finishes the re-download and enables it again.
			file.downloadButton.setEnabled(false);
			StorageUtils.deleteFileIfExists(file.picEntity.getSize());
			AppConfig.isPhotoRedownload = true;
			list = new ArrayList<String>();
			// The title with dashes turned into slashes names the file on the device, so a-b.jpg
			// is requested as a/b.jpg.
			list.add(file.picEntity.getTitle().replace("-", "/"));
			NetworkService.downloadPictureFiles(list);
			}
			break;
		case 8:
			// Only acts while a dialog is open. It closes the dialog and deletes the file at
			// AppConfig.transferFilePath.
			if(file.dialog != null) {
				file.dialog.dismiss();
				file.dialog = null;
				StorageUtils.deleteFileIfExists(AppConfig.transferFilePath);
				Toaster.showToast(file.getResources().getString(R.string.network_connect_abnormity));
			}
			break;
		case 10:
			if (AppConfig.isPhotoRedownload) {
				file.dialog = new ConnectDialog();
				file.dialog.showWithState(ConnectDialog.STATE_PREVIEW_PIC);
			} else {
			file.dialog = new ConnectDialog();
			file.dialog.showWithState(ConnectDialog.STATE_DOWNLOAD_PIC);
		}
			// The two branches differ only in the dialog state. The dialog is then shown under the
			// tag showfile.
			file.dialog.show(file.getSupportFragmentManager(), "showfile");
			break;
		default:
			break;
		}
	}
}
