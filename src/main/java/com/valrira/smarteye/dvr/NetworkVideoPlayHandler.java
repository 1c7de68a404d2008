/*
 * Turns numbered messages into feedback on the network video player screen: codes 0 to 3 and 7
 * only show a toast, while 6 and 8 also change the player's fields. Values with no case, such as 4
 * or 5, are ignored.
 */
package com.valrira.smarteye.dvr;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.StorageUtils;

/**
 * 网络视频播放界面消息处理类
 */
class NetworkVideoPlayHandler extends Handler {

    final NetworkVideoPlay player;

    NetworkVideoPlayHandler(NetworkVideoPlay player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Toaster.showToast("下载成功!");
                break;
            case 1:
                Toaster.showToast("下载失败!");
                break;
            case 2:
                Toaster.showToast("下载被取消!");
                break;
            case 3:
                Toaster.showToast("无所下载文件!");
                break;
            case 6:
                // Code 6 syncs the lock checkbox with the current video file, checking it only
                // when the file's type is 1.
                player.lockCheck
                        .setChecked(player.videoFile.getType() == 1);
                break;
            case 7:
                Toaster.showToast("设备已连接!");
                break;
            case 8:
                // Code 8 acts only while a download dialog is open: it closes the dialog, clears
                // the reference so a repeated 8 does nothing, and deletes any file at the transfer
                // path.
                if (player.downloadDialog != null) {
                    player.downloadDialog.dismiss();
                    player.downloadDialog = null;
                    StorageUtils.deleteFileIfExists(AppConfig.transferFilePath);
                    Toaster.showToast("设备已断开!");
                }
                break;
        }
    }
}
