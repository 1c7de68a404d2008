/*
 * Reacts to connectivity broadcasts by checking the Wi-Fi state. When Wi-Fi connects to a network
 * whose SSID contains a fixed name and AppConfig.isNetworkChosen is set, it derives the gateway
 * address from the phone's IP and sends it as command 2. Any other connected network, or that
 * network when it was not chosen, triggers a ConnectNetwordDialog broadcast instead. A
 * disconnection is only logged.
 */
package com.valrira.smarteye.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.valrira.smarteye.connect.NetworkService;

public class WifiStateReceiver extends BroadcastReceiver {
  WifiInfo wifiInfo;

  WifiManager wifiManager;

  /**
   * WifiInfo stores the IPv4 address as an int with the first octet in the lowest byte, so the
   * bytes are read from low to high: 0x0A2BA8C0 gives 192.168.43.10. Returns null until onReceive
   * has fetched connection info.
   */
  public String getIpAddress(Context context) {
    String ip = null;
    if (wifiInfo != null) {
      int ipAddress = wifiInfo.getIpAddress();
      ip = new StringBuffer().append(ipAddress & 0xff).append(".")
          .append((ipAddress >> 8) & 0xff)
          .append(".")
          .append((ipAddress >> 16) & 0xff)
          .append(".")
          .append((ipAddress >> 24) & 0xff)
          .toString();
    }
    return ip;
  }

  @Override public void onReceive(Context context, Intent intent) {
    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    wifiInfo = wifiManager.getConnectionInfo();

    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
      NetworkInfo.State wifiState = ((ConnectivityManager) context.getSystemService(
          Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI)
          .getState();
      if (NetworkInfo.State.DISCONNECTED == wifiState) {

        Log.e("WifiReceiver", "wifi is disconnect ------------------");
      } else if (NetworkInfo.State.CONNECTED == wifiState) {
        Log.e("WifiReceiver", "CommonAttrUtils.isConnect  " + AppConfig.isNetworkChosen);
        if (wifiInfo.getSSID().contains("YHAP")) {
          if (AppConfig.isNetworkChosen) {
            Log.e("WifiReceiver", "wifi is connect-**********************");
            String ip = getIpAddress(context);
            String inetIp = ip.substring(0, ip.lastIndexOf(".")) + ".1";
            Log.e("WifiReceiver", "ipAddress " + inetIp);
            NetworkService.sendStringCommand((byte) 2, inetIp);
          } else {
            Log.e("WifiReceiver", "非选择网络");
            EventBroadcaster.getInstance()
                .notifyListeners("ConnectNetwordDialog", 1, 0);
          }
        } else {
          EventBroadcaster.getInstance().notifyListeners("ConnectNetwordDialog", 1, 0);
        }
      }
    }
  }
}
