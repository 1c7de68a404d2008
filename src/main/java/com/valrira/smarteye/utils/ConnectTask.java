/*
 * Joins a Wi-Fi network on a background thread in a fixed order. It polls the owning WifiConnector
 * until the hotspot state reaches the value the loop waits for, then turns Wi-Fi on and waits
 * while it is still enabling. It then builds a configuration, drops any saved network with the
 * same SSID, adds and enables the new one, and asks the WifiManager to reconnect.
 */
package com.valrira.smarteye.utils;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * 连接热点任务
 *
 * 1. 等待热点关闭
 * 2. 打开Wifi
 * 3. 连接Wifi Ap
 */
class ConnectTask implements Runnable {
	/**
	 * Connector whose WifiManager field and configuration helpers do all the Wi-Fi work for this
	 * task.
	 */
	final WifiConnector owner;
	private boolean connected;
	private boolean working;
	private String ssid;
	private String password;
	private WifiCipherType cipherType;

	public ConnectTask(WifiConnector owner, String ssid, String password, WifiCipherType type){
	    this.owner = owner;
		connected = false;
		working = false;
		this.ssid = ssid;
		this.password = password;
		this.cipherType = type;
	}

	@Override
	public void run() {
		working = true;
		connected = false;


		// Counts 100 ms polls; after 50 of them, about five seconds, the task logs and returns
		// without enabling Wi-Fi or connecting.
		int count = 0;
		// 11: hotspot (AP) disabled state
		while (owner.getHotspotState() !=  11) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) { }
			if (++count >= 50) {
				Log.e("Wificonncet","is too long time");
				return;
			}
		}

		owner.enableWifi();
		//根据wifi现状调整休眠时长，如果wifi一直能打开则不休眠
		while (owner.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ignored) { }
		}

		WifiConfiguration wifiConfig = owner.createConfiguration(ssid,password,cipherType);
		if (wifiConfig == null) {
			Log.d("Wificonncet","wifiConfig is null!");
			connected = false;
			working = false;
		} else {
			// Removing the old entry first means addNetwork stores the new password and cipher
			// instead of leaving an earlier saved network for this SSID.
			WifiConfiguration savedConfig = owner.findConfiguredNetwork(ssid);
			if (savedConfig != null) {
				owner.wifiManager.removeNetwork(savedConfig.networkId);
			}

			// addNetwork returns the new network id, and enableNetwork with true selects it and
			// disables the other saved networks.
			int netID = owner.wifiManager.addNetwork(wifiConfig);
			boolean enabled = owner.wifiManager.enableNetwork(netID, true);
			Log.d("Wificonncet","enableNetwork status enable=" + enabled);
			boolean reconnected = owner.wifiManager.reconnect();
			Log.d("Wificonncet","enableNetwork connected=" + reconnected);

			// Holds only whether reconnect() accepted the request, not that the link is actually
			// up.
			connected = reconnected;
			working = false;
		}
	}
}
