/*
 * Keeps the app's persistent settings in one private SharedPreferences file, with a typed setter
 * and getter per key. getInstance builds one shared object on first use, and the constructor needs
 * SmarteyeApplication to be available. Each setter opens an editor, writes one key and commits it,
 * so the value is written before the call returns. Each getter returns a fixed default when its
 * key was never written. NetworkStateTask reads the AP SSID and password from here.
 */
package com.valrira.smarteye.utils;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 配置文件管理类
 */
public class ConfigStore {
	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static ConfigStore instance = null;

	/**
	 * Name of the preferences file; changing it leaves every previously saved value behind in the
	 * old file.
	 */
	String prefsName = "WisdomEyeConfig";
	SharedPreferences prefs;

	public static ConfigStore getInstance()
	{
		// The first call builds the object; every later call returns that same one.
		if(instance == null)
		{
			instance = new ConfigStore();
		}
		return instance;
	}
	
	/**
	 * SmarteyeApplication must already exist when this runs.
	 */
	public ConfigStore()
	{
		prefs = SmarteyeApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	public void setScreenHeight(int value) {
		// commit() writes synchronously and returns a boolean that is not checked here; every
		// setter below follows this pattern.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ScreenHeight", value);
		editor.commit();
	}
	
	public void setApSsid(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ApSSID", value);
		editor.commit();
	}
	
	public void setFirstExecution(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isFirstExecution", value);
		editor.commit();
	}
	
	public void setScreenWidth(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ScreenWidth", value);
		editor.commit();
	}
	
	public void setApPassword(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("ApPassword", value);
		editor.commit();
	}
	
	public void setConnectSmarteeye(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsConnectSmarteeye", value);
		editor.commit();
	}
	
	public boolean isFirstExecution() {
		// Defaults to true, so a fresh install reads as a first run until setFirstExecution(false)
		// is stored.
		return prefs.getBoolean("isFirstExecution", true);
	}
	
	public int getScreenHeight() {
		// Returns 0 when nothing is stored, as do the width and the other two height getters.
		return prefs.getInt("ScreenHeight", 0);
	}
	
	public void setScreenTimeStateHeight(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("ScreenTimeStateHeight", value);
		editor.commit();
	}

	public void setSmartEyeVersionInfo(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("SmartEyeVersionInfo", value);
		editor.commit();
	}
	
	public void setFileIsInternalStorage(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("FileIsInternalStorage", value);
		editor.commit();
	}
	
	public int getScreenWidth() {
		return prefs.getInt("ScreenWidth", 0);
	}
	
	public void setInLaunchHeight(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("inLaunchHeight", value);
		editor.commit();
	}
	
	public void setStorageSize(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		// The key is spelled SamrtEyeStorageSize here and in getStorageSize; both must change
		// together or stored values stop being found.
		editor.putString("SamrtEyeStorageSize", value);
		editor.commit();
	}
	
	public void setMemoryFull(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsMemoryFull", value);
		editor.commit();
	}
	
	public int getScreenTimeStateHeight() {
		return prefs.getInt("ScreenTimeStateHeight", 0);
	}
	
	public void setVideoOutFlag(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("VideoOutFlag", value);
		editor.commit();
	}
	
	public void setPhotoFilePath(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("photoFilePath", value);
		editor.commit();
	}
	
	public void setExistGps(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsExistGPS", value);
		editor.commit();
	}
	
	
	public int getInLaunchHeight() {
		return prefs.getInt("inLaunchHeight", 0);
	}
	
	
	public void setVideoOutLight(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("VideoOutLight", value);
		editor.commit();
	}
	
	public void setVideoFilePath(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("videoFilePath", value);
		editor.commit();
	}
	
	public void setExistGpsLocation(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsExistGPSLocation", value);
		editor.commit();
	}
	
	
	public String getApSsid() {
		// Falls back to a built-in SSID when none is stored; NetworkStateTask sends this together
		// with the password to the device.
		return prefs.getString("ApSSID", "YHAP");
	}
	
	public void setVideoOutRatio(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("VideoOutRatio", value);
		editor.commit();
	}
	
	public void setThumbnailFilePath(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("thumbnailFilePath", value);
		editor.commit();
	}
	
	
	public String getApPassword() {
		// Falls back to a built-in password when none is stored.
		return prefs.getString("ApPassword", "YH201600");
	}
	
	public void setVideoOutSatur(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("VideoOutSatur", value);
		editor.commit();
	}
	
	public void setMcuCarType(String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("McuCarType", value);
		editor.commit();
	}
	
	
	public void setVideoOutHue(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("VideoOutHue", value);
		editor.commit();
	}
	
	
	public boolean isConnectSmarteeye() {
		return prefs.getBoolean("IsConnectSmarteeye", false);
	}
	
	
	public String getSmartEyeVersionInfo() {
		// The default is literal text made of four space-separated null words, not a Java null.
		return prefs.getString("SmartEyeVersionInfo", "null null null null");
	}
	
	
	public String getStorageSize() {
		// A missing value yields two space-separated null words rather than null.
		return prefs.getString("SamrtEyeStorageSize", "null null");
	}
	
	
	
	
	public String getPhotoFilePath() {
		// Missing path keys fall back to the matching AppConfig directory constant; the video,
		// thumbnail and log path getters below do the same.
		return prefs.getString("photoFilePath", AppConfig.imageDir);
	}
	
	
	public String getVideoFilePath() {
		return prefs.getString("videoFilePath", AppConfig.videoDir);
	}
	
	
	public String getThumbnailFilePath() {
		return prefs.getString("thumbnailFilePath", AppConfig.cacheImageDir);
	}
	
	public String getCurrentLogPath() {
		return prefs.getString("CurrentLogPath", AppConfig.currentFilesDir);
	}
	
	
	public String getContinousLogPath() {
		return prefs.getString("ContinousLogPath", AppConfig.continuousFilesDir);
	}
	
	
	public int getVideoOutFlag() {
		// The flag defaults to 0, while the four picture values below default to 50.
		return prefs.getInt("VideoOutFlag", 0);
	}
	
	
	public int getVideoOutLight() {
		return prefs.getInt("VideoOutLight", 50);
	}
	
	
	public int getVideoOutRatio() {
		return prefs.getInt("VideoOutRatio", 50);
	}
	
	
	public int getVideoOutSatur() {
		return prefs.getInt("VideoOutSatur", 50);
	}
	
	public int getVideoOutHue() {
		return prefs.getInt("VideoOutHue", 50);
	}
	
	
	public boolean isFileIsInternalStorage() {
		// Defaults to true, so storage counts as internal until false is stored.
		return prefs.getBoolean("FileIsInternalStorage", true);
	}
	
	
	public boolean isMemoryFull() {
		return prefs.getBoolean("IsMemoryFull", false);
	}
	
	
	public String getMcuCarType() {
		// The default is three dash-separated fields: 0, 0 and the word null.
		return prefs.getString("McuCarType", "0-0-null");
	}
	
	public boolean isExistGps() {
		return prefs.getBoolean("IsExistGPS", false);
	}
	
	public boolean isExistGpsLocation() {
		return prefs.getBoolean("IsExistGPSLocation", false);
	}
}
