/*
 * Switches the device from Wi-Fi client mode to hotspot mode: it turns Wi-Fi off if it is on, asks
 * WifiConnector to enable a hotspot with the given SSID and password, and logs the outcome.
 * Whether or not that succeeded, it then sends command 1 with payload "0,0,0,0" through
 * NetworkService.
 */
package com.valrira.smarteye.utils;

import android.net.wifi.WifiManager;
import android.util.Log;

import com.valrira.smarteye.connect.NetworkService;

public class ApStartThread implements Runnable {
  WifiManager wifiManager;
  WifiConnector apController;
  private String ssid;
  private String password;

  public ApStartThread(WifiManager wifiManager, WifiConnector wifiApController, String ssid,
      String password) {
    this.wifiManager = wifiManager;
    this.apController = wifiApController;
    this.ssid = ssid;
    this.password = password;
  }

  @Override public void run() {
    if (wifiManager.isWifiEnabled()) {
      wifiManager.setWifiEnabled(false);
    }

    if (apController.enableHotspot(wifiManager, ssid, password)) {
      Log.e("StartAPThread", "开启成功");
    } else {
      Log.e("StartAPThread", "开启失败");
    }
    NetworkService.sendStringCommand((byte) 1, "0,0,0,0");
  }
}
