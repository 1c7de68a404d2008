/*
 * Closes the playback screen by finishing NetworkVideoPlay when the view it is registered on is
 * clicked.
 */
package com.valrira.smarteye.dvr;

import android.view.View;

/**
 * @ClassName: PlayerCloseListener
 * @Description: 关闭按钮监听
 */
class PlayerCloseListener implements View.OnClickListener {
    final NetworkVideoPlay instance;


    PlayerCloseListener(NetworkVideoPlay instance) {
        this.instance = instance;
    }


    @Override
    public void onClick(View v) {
        // 退出Activity
        instance.finish();
    }
}
