/*
 * Click listener that closes the AboutSmarteye activity it holds by calling finish() on any click.
 */
package com.valrira.smarteye.setting;

import android.view.View;

/**
 * 关于软件点击监听器.
 */
class AboutCloseListener implements View.OnClickListener {
    final AboutSmarteye activity;

    AboutCloseListener(AboutSmarteye activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
