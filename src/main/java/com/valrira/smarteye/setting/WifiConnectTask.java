/*
 * Runnable that removes the currently connected Wi-Fi configuration, turns Wi-Fi off, then tries
 * to start a hotspot with the given name and password through the activity's WifiConnector. It
 * reads activity.networkHelper, so that field must already be set, as ConnectNetworkClickListener
 * does on a valid click. After the attempt it sends command 0x01 with "0,0,0,0" through
 * NetworkService.
 */
package com.valrira.smarteye.setting;

import android.util.Log;

import com.valrira.smarteye.connect.NetworkService;

class WifiConnectTask implements Runnable {

    final ConnectNetwork activity;
    private String ssid;
    private String password;

    public WifiConnectTask(ConnectNetwork activity, String ssid,
                           String password) {
        this.activity = activity;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public void run() {

        Log.e("ConnectNetwork", "删除这个网络配置");
        activity.wifiManager.removeNetwork(activity.wifiManager
                .getConnectionInfo().getNetworkId());
        activity.wifiManager.saveConfiguration();
        Log.e("ConnectNetwork", "已删除");

        if (activity.wifiManager.isWifiEnabled()) {
            // Wi-Fi is switched off before enableHotspot is called, and only if it is currently
            // on.
            activity.wifiManager.setWifiEnabled(false);
        }

        if (activity.networkHelper.enableHotspot(activity.wifiManager,
                ssid, password)) {
            Log.e("wifi", "开启成功");
        } else {
            Log.e("wifi", "开启失败");
        }

        // Sent whether or not enableHotspot succeeded.
        NetworkService.sendStringCommand((byte) 0x01, "0,0,0,0");
    }
}
