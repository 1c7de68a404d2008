/*
 * Click listener that finishes the ConfigSetting activity it was built with, whatever view was
 * clicked.
 */
package com.valrira.smarteye.setting;

import android.view.View;

/**
 * 参数设置关闭按钮监听.
 */
class ConfigCloseListener implements View.OnClickListener {
    final ConfigSetting activity;

    ConfigCloseListener(ConfigSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
