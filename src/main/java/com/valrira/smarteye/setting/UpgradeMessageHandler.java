/*
 * Turns upgrade outcome codes into a toast and closes the dialog. Code 0 reports success, 1
 * failure and 2 that no upgrade file is on the SD card root; any other code leaves the dialog
 * open.
 */
package com.valrira.smarteye.setting;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.ui.Toaster;

class UpgradeMessageHandler extends Handler {
    final UpgradeDialog dialog;

    UpgradeMessageHandler(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toaster.showToast("升级成功");
                this.dialog.dismiss();
                return;
            case 1:
                Toaster.showToast("升级失败");
                this.dialog.dismiss();
                return;
            case 2:
                Toaster.showToast("SD卡根目录无升级文件");
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
