/*
 * Joins the tapped network from a WifiListAdapter row. It shows a toast, asks the owner's
 * wifiConnector to connect to that SSID with an empty password as an open network, sets both
 * AppConfig flags to true, and sends message 0 to the owner's handler.
 */
package com.valrira.smarteye.ui;

import android.net.wifi.ScanResult;
import android.util.Log;
import android.view.View;

import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.WifiCipherType;

class ConnectClickListener implements View.OnClickListener {

    final WifiListAdapter adapter;
    final ScanResult result;

    ConnectClickListener(WifiListAdapter wifiListAdapter, ScanResult result) {
        this.adapter = wifiListAdapter;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        Log.e("sr.SSID = ", result.SSID);
        Toaster.showToast("正在连接!");
        // The scan result's security is not checked, so every network is joined as open.
        adapter.owner.wifiConnector.connect(this.result.SSID, "", WifiCipherType.WIFICIPHER_NOPASS);
        AppConfig.isApConfigPending = true;
        AppConfig.isNetworkChosen = true;
        adapter.owner.handler.sendEmptyMessage(0);
    }
}
