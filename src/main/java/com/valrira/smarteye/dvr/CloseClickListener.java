/*
 * Closes the VideoFiles screen when its close button is clicked, by finishing that activity.
 */
package com.valrira.smarteye.dvr;

import android.view.View;

/**
 * 选择查看文件类型界面 的 关闭按钮 监听器(内部)
 */
class CloseClickListener implements View.OnClickListener {
    final VideoFiles owner;

    CloseClickListener(VideoFiles videoFiles) {
        this.owner = videoFiles;
    }

    @Override
    public void onClick(View v) {
        // 销毁当前的Activity
        owner.finish();
    }
}
