/*
 * Turns message codes into network status toasts on the handler's looper. A what of 0 shows the
 * no-connection text, 1 shows the connected text, and any other code does nothing.
 */
package com.valrira.smarteye.setting;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.Toaster;

class ResetMessageHandler extends Handler {
    final ResetHandler owner;

    ResetMessageHandler(ResetHandler owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toaster.showToast(R.string.network_connect_null);
                break;
            case 1:
                Toaster.showToast(R.string.network_connect_have);
        }
    }
}
