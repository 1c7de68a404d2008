/*
 * Click listener that finishes the LogcatInfo activity it was built with, whatever view was
 * clicked.
 */
package com.valrira.smarteye.setting;

import android.view.View;

/**
 * 日志界面关闭按钮监听.
 */
class LogcatCloseListener implements View.OnClickListener {
    final LogcatInfo activity;

    LogcatCloseListener(LogcatInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
