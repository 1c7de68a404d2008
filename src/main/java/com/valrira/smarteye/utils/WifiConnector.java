/*
 * Wraps a WifiManager to join a Wi-Fi network and to control the device hotspot. connect turns off
 * an active hotspot on the caller's thread, then hands the SSID, password and cipher to a
 * ConnectTask on a new thread. That task calls back into enableWifi, createConfiguration and
 * findConfiguredNetwork through the shared wifiManager field. Hotspot queries and switching use
 * reflection on WifiManager methods and catch and print exceptions, falling back to false or a
 * default state value.
 */
package com.valrira.smarteye.utils;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class WifiConnector {
	/**
	 * Package-private so ConnectTask reads it directly; it is used from both the caller's thread
	 * and the task's thread.
	 */
	WifiManager wifiManager;

	public WifiConnector(WifiManager wifiManager) {
		Log.e("Wificonncet", "wifi connect=" + wifiManager);
		this.wifiManager = wifiManager;
	}

	/**
	 * Clears all five allowed sets, sets priority 0, and stores the SSID as given, without the
	 * quotes that createConfiguration adds.
	 */
	private WifiConfiguration resetConfiguration(WifiConfiguration wifiConfiguration, String ssid) {
		 wifiConfiguration.allowedAuthAlgorithms.clear();
		 wifiConfiguration.allowedGroupCiphers.clear();
		 wifiConfiguration.allowedKeyManagement.clear();
		 wifiConfiguration.allowedPairwiseCiphers.clear();
		 wifiConfiguration.allowedProtocols.clear();
		 wifiConfiguration.SSID =   ssid;
		 wifiConfiguration.priority = 0;
		return wifiConfiguration;
	}
	/**
	 * Saved SSIDs carry quotes, so ssid cam1 matches an entry holding "cam1". Returns the first
	 * match, or null for a null or empty list or when nothing matches.
	 */
	final WifiConfiguration findConfiguredNetwork(String ssid) {
		List<WifiConfiguration> configurationList = this.wifiManager.getConfiguredNetworks();
		if (configurationList == null || configurationList.size() < 1) {
			return null;
		}

		Iterator<WifiConfiguration> iterator = configurationList.iterator();
		while (iterator.hasNext()) {
			WifiConfiguration configuration = iterator.next();
			if (configuration.SSID.equals("\"" + ssid + "\"")) {
				return configuration;
			}
		}
		return null;
	}
	 /**
	  * Builds the WPA config that enableHotspot passes to setWifiApEnabled; the pre-shared key is
	  * stored unquoted, unlike in createConfiguration.
	  */
	 private WifiConfiguration createWpaConfig(String ssid, String preSharedKey) {
		 WifiConfiguration wifiConfiguration = resetConfiguration(new WifiConfiguration(),ssid);
		 wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		 wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
		 wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		 // Key management is chosen by manufacturer first and then by SDK level; only the last
		 // branch uses the named WPA_PSK constant.
		 if (Build.MANUFACTURER.equals("Xiaomi")) {
			 wifiConfiguration.allowedKeyManagement.set(6);
		 }else {
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				 wifiConfiguration.allowedKeyManagement.set(4);
			 } else {
				 wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			 }
		 }
		 wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
		 wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		 wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		 wifiConfiguration.preSharedKey = preSharedKey;
		 wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
		 return wifiConfiguration;
	 }

	/**
	 * Returns a new configuration on each call, with the SSID quoted. The type selects at most one
	 * branch, so WIFICIPHER_INVALID or null leaves only the cleared sets and the SSID.
	 */
	final WifiConfiguration createConfiguration(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		 config.allowedGroupCiphers.clear();
		 config.allowedKeyManagement.clear();
		 config.allowedPairwiseCiphers.clear();
		 config.allowedProtocols.clear();
		 config.SSID = "\"" + ssid + "\"";

		if (type == WifiCipherType.WIFICIPHER_NOPASS) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		if (type == WifiCipherType.WIFICIPHER_WEP) {
			// An empty or null password skips the key but still applies the WEP auth and
			// key-management settings.
			if (!TextUtils.isEmpty(password)) {
				// A hex key is stored as is; any other text is quoted, e.g. abc becomes "abc".
				if (isHexKey(password)) {
					config.wepKeys[0] = password;
				} else {
					config.wepKeys[0] = "\"" + password + "\"";
				}
			}
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			 config.wepTxKeyIndex = 0;
		}
		if (type == WifiCipherType.WIFICIPHER_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			 config.hiddenSSID = true;
			 config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			 config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			 config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			 config.status = WifiConfiguration.Status.ENABLED;
		}
		return config;
	}

	/**
	 * Length is checked first (10, 26 or 58), so a 9-character string fails before any character
	 * is scanned.
	 */
	private static boolean isHexKey(String key) {
		int i = key.length();
		return ((i == 10) || (i == 26) || (i == 58)) && (isHexString(key));
	}

	private static boolean isHexString(String s) {
		// Scans from the end and rejects on the first character outside 0-9, A-F and a-f; an empty
		// string passes.
		for (int i = s.length() - 1; i >= 0; i--) {
			char c = s.charAt(i);
			if (((c < '0') || (c > '9')) && ((c < 'A') || (c > 'F')) && ((c < 'a') || (c > 'f'))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true if Wi-Fi is already on, else the result of setWifiEnabled. That result reports
	 * the request, not the finished state, which is why ConnectTask waits out the enabling state.
	 */
	final boolean enableWifi() {
		boolean isEnable = false;
		if (!this.wifiManager.isWifiEnabled()) {
			isEnable = this.wifiManager.setWifiEnabled(true);
		} else {
			isEnable = true;
		}
		return isEnable;
	}

	/**
	 * disableHotspot runs on the caller's thread, including its 2-second sleep, before the task
	 * thread starts. connect returns no result.
	 */
	public void connect(final String ssid, final String password, final WifiCipherType type) {
		if (this.isHotspotEnabled()){
			disableHotspot();
		}
		new Thread(new ConnectTask(this,ssid,password,type)).start();
	}

	/**
	 * Any exception yields false, so a missing isWifiApEnabled method reads as hotspot off.
	 */
	public boolean isHotspotEnabled() {
		boolean isEnable = false;
		try {
			Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
			method.setAccessible(true);//允许改变private属性
			return (Boolean) method.invoke(wifiManager);

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isEnable;
	}

	/**
	 * Uses the passed manager rather than the field, and returns false if the reflective call
	 * throws.
	 */
	public boolean  enableHotspot(WifiManager wm, String ssid, String pwd) {
		boolean isEnable = false;
		try {
			Method method = wm.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
			isEnable = (Boolean) method.invoke(wm, createWpaConfig(ssid, pwd), true);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return isEnable;
	}

	/**
	 * 获取热点状态
	 */
	public int getHotspotState() {
		// Fallback when reflection fails. Because ConnectTask waits for 11, this value keeps it
		// polling until its five-second timeout.
		int state = 14;
		try {
			Method method = wifiManager.getClass().getMethod("getWifiApState");
			method.setAccessible(true);//允许改变private属性
			return (Integer) method.invoke(wifiManager);

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}


	/**
	 * 关闭热点
	 */
	public void disableHotspot() {
		if (isHotspotEnabled()) {

			try {
				Method method = wifiManager.getClass().getMethod("getWifiApConfiguration");
				method.setAccessible(true);
				// The current AP configuration is read back so the same configuration is passed
				// when switching the hotspot off.
				WifiConfiguration config = (WifiConfiguration) method.invoke(wifiManager);
				method = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
				method.invoke(wifiManager, config, false);
				Thread.sleep(2000);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
