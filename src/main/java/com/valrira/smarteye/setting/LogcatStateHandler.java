/*
 * Applies log state posted from elsewhere to the LogcatInfo screen: the realtime and continuous
 * checkboxes, a connection failure, and the file list. Each code touches one piece of activity
 * state, and codes outside 3 to 7 are ignored.
 */
package com.valrira.smarteye.setting;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.Toaster;

/**
 * 日志状态处理.
 */
class LogcatStateHandler extends Handler {
    final LogcatInfo activity;

    LogcatStateHandler(LogcatInfo activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                // The logFilter entries are parsed with Boolean.parseBoolean, so any text other
                // than "true" (in any case) leaves the box unchecked.
                activity.immediatelyCheckBox.setChecked(Boolean.parseBoolean(activity.logFilter[0]));
                activity.continueCheckBox.setChecked(Boolean.parseBoolean(activity.logFilter[1]));
                break;
            case 4:
                // Codes 4 and 5 carry the realtime and the continuous flag, for their boxes.
                activity.immediatelyCheckBox.setChecked((Boolean) msg.obj);
                break;
            case 5:
                activity.continueCheckBox.setChecked((Boolean) msg.obj);
                break;
            case 6:
                // 提示网络连接异常并关闭界面
                Toaster.showToast(activity.getResources().getString(
                        R.string.network_connect_abnormity));
                // The screen closes right after the toast.
                activity.finish();
                break;
            case 7:
                // The adapter receives the activity's current fileList as it stands.
                activity.logAdapter.setFiles(activity.fileList);
                break;
            default:
                break;

        }

    }
}
