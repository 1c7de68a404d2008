/*
 * Runs on a worker thread to start the device hotspot. It turns station Wi-Fi off if it is on,
 * asks apHelper to enable the hotspot with the given SSID and password, logs the outcome, and then
 * sends NetworkService a command. owner's wifiManager and apHelper must already exist, so the task
 * needs the dialog's view to be created.
 */
package com.valrira.smarteye.ui;

import android.util.Log;

import com.valrira.smarteye.connect.NetworkService;

class WifiEnableTask implements Runnable {

    final ConnectDialog owner;
    private String ssid;
    private String password;

    public WifiEnableTask(ConnectDialog connectDialog, String ssid, String password) {
        owner = connectDialog;
        this.ssid = ssid;
        this.password = password;
    }

    @Override
    public void run() {

        if (owner.wifiManager.isWifiEnabled()) {
            owner.wifiManager.setWifiEnabled(false);
        }

        if (owner.apHelper.enableHotspot(owner.wifiManager, ssid, password)) {
            Log.e("wifi", "开启成功");
        } else {
            Log.e("wifi", "开启失败");
        }
        // Sent whether or not the hotspot started.
        NetworkService.sendStringCommand((byte) 1, "0,0,0,0");

    }


}
