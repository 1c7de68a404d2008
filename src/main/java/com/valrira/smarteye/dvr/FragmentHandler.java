/*
 * Turns network-state messages into toasts on the handler's thread. Code 1 shows the connected
 * notice. Code 2 first closes the fragment's progress dialog and then shows the interruption
 * notice. Any other code is ignored.
 */
package com.valrira.smarteye.dvr;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.Toaster;

/**
 * @ClassName: FragmentHandler
 * @Description: 视频Fragment消息处理器
 */
class FragmentHandler extends Handler {
    final NetworkVideoFragment instance;

    FragmentHandler(NetworkVideoFragment instance) {
        this.instance = instance;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:// 网络连接正常
                Toaster.showToast(R.string.network_connect_have);
                break;
            case 2:// 网络连接中断
                instance.dismissProgress();
                Toaster.showToast(R.string.network_connect_abnormity);
            default:
                break;
        }
    }
}
