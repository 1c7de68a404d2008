/*
 * Applies ConnectDialog's updates on the handler's looper. It dismisses the preview-loading
 * dialog, redraws the download bar and size text from downloadedBytes, and shows the loaded/total
 * file count.
 */
package com.valrira.smarteye.ui;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.utils.StorageUtils;

import java.text.DecimalFormat;

class ProgressHandler extends Handler {

    final ConnectDialog owner;

    ProgressHandler(ConnectDialog connectDialog) {
        super();
        owner = connectDialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ConnectDialog.MSG_PREVIEW_WAIT:
                // The dialog may already be gone within the 2 s wait; state-loss dismissal allows
                // running after the host is saved.
                if (owner.getDialog() != null) {
                    owner.dismissAllowingStateLoss();
                }
                break;
            case ConnectDialog.MSG_FILE_SIZE:
                // "###.00" always prints two decimals but no leading zero, so 0.5 shows as ".50".
                DecimalFormat df = new DecimalFormat("###.00");
                double fileSizeMb = StorageUtils.convertFileSize(owner.downloadedBytes, 3);

                // Example: 12.5 with progressUnit 0.5 gives 25; the cast drops any fraction.
                owner.progressValue = (int) (fileSizeMb / owner.progressUnit);
                StringBuffer sizeText = new StringBuffer();
                sizeText.append(df.format(fileSizeMb));
                sizeText.append("MB/");
                sizeText.append(owner.totalSizeMb + "MB");
                owner.downloadProgress.setProgress(owner.progressValue);
                owner.downloadSizeText.setText(sizeText.toString());
                sizeText.delete(0, sizeText.length());
                break;
            case ConnectDialog.MSG_FILE_DATA:
                owner.fileDataLoadingMessage.setText("正在加载文件：" + owner.loadedFiles + "/" + owner.totalFiles);
                break;
        }
    }

}
