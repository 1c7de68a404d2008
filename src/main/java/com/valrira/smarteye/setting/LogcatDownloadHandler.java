/*
 * Shows a toast for each log download result code posted to it. Codes 0 to 3 use the string
 * resources named for succeed, abnormal, cancel and null, and any other code does nothing. As a
 * Handler, it shows these toasts on the looper thread it was created on.
 */
package com.valrira.smarteye.setting;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.Toaster;

/**
 * 日志下载结果提示.
 */
class LogcatDownloadHandler extends Handler {
    final LogcatInfo activity;

    LogcatDownloadHandler(LogcatInfo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toaster.showToast(R.string.logcat_download_succeed);
                break;
            case 1:
                Toaster.showToast(R.string.logcat_download_abnormal);
                break;
            case 2:
                Toaster.showToast(R.string.logcat_download_cancel);
                break;
            case 3:
                Toaster.showToast(R.string.logcat_download_null);
                break;
            default:
                break;
        }

    }
}
