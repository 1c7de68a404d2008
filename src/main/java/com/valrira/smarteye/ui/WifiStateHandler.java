/*
 * Switches the owner's Wi-Fi views on message codes. 0 shows the connecting layout with its status
 * text, 1 drops the current network, and 3 shows the Wi-Fi list; other codes are ignored. These
 * codes match the ones ConnectClickListener (0) and ScanTimerTask (3) send.
 */
package com.valrira.smarteye.ui;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

class WifiStateHandler extends Handler {

    final ProgressDialogFragment owner;

    WifiStateHandler(ProgressDialogFragment progressDialogFragment) {
        this.owner = progressDialogFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.connectingLayout.setVisibility(View.VISIBLE);
                owner.wifiListLayout.setVisibility(View.GONE);
                owner.connectStateText.setText("正在连接");
                break;
            case 1:
                Log.e("ConnectNetwordDialog", "非正常连接网络，断开网络");
                // Disables the current network's saved configuration so it isn't rejoined
                // automatically, then disconnects.
                owner.wifiManager.disableNetwork(owner.wifiManager.getConnectionInfo().getNetworkId());
                owner.wifiManager.disconnect();
                break;
            case 3:
                owner.wifiListLayout.setVisibility(View.VISIBLE);
                owner.connectingLayout.setVisibility(View.GONE);
                owner.showWifiList();
                break;
        }
    }
}
