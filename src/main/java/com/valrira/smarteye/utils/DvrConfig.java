/*
 * Keeps the recorder settings in the private SharedPreferences file "dvrConfig" with the same
 * pattern as the ADAS settings: each setter commits one key synchronously, each getter returns
 * that key or a fixed default, and getInstance shares one lazily created object whose constructor
 * needs SmarteyeApplication.getInstance() to be ready.
 */
package com.valrira.smarteye.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DvrConfig {
	private static DvrConfig instance = null;
	String prefsName = "dvrConfig";
	SharedPreferences prefs;

	public static DvrConfig getInstance() {
		if (instance == null) {
			instance = new DvrConfig();
		}
		return instance;
	}

	public DvrConfig() {
		prefs = SmarteyeApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public void setDvrRecordState(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("DvrRecordState", state);
		editor.commit();
	}

	public boolean isDvrRecordState(){
		// Recording, and recording at startup, count as on until set to false.
		return prefs.getBoolean("DvrRecordState", true);
	}

	public void setVideoVoiceOpen(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsOpenVideoVoice", state);
		editor.commit();
	}

	public boolean isVideoVoiceOpen(){
		// Video sound and automatic pictures default to off.
		return prefs.getBoolean("IsOpenVideoVoice", false);
	}

	public void setStartUpVideo(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsStartingUpVideo", state);
		editor.commit();
	}

	public boolean isStartUpVideo(){
		return prefs.getBoolean("IsStartingUpVideo", true);
	}

	public void setAutoPicOpen(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsOpenAutoPic", state);
		editor.commit();
	}

	public boolean isAutoPicOpen(){
		return prefs.getBoolean("IsOpenAutoPic", false);
	}

	public void setAutoPicInterval(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AutoPicTimeInterval", value);
		editor.commit();
	}

	public int getAutoPicInterval(){
		// Interval and total both read as 0 until stored; no unit is applied here.
		return prefs.getInt("AutoPicTimeInterval", 0);
	}

	public void setAutoPicTotal(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AutoPicTimeTotal", value);
		editor.commit();
	}

	public int getAutoPicTotal(){
		return prefs.getInt("AutoPicTimeTotal", 0);
	}

	public void setTFCardExists(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsExistTFCard", state);
		editor.commit();
	}

	public boolean isTFCardExists(){
		// The card is reported present until something stores false, so this is a stored flag, not
		// a live check of the card.
		return prefs.getBoolean("IsExistTFCard", true);
	}

	public void setNetworkIpAddress(String ipAddress){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("NetworkIpaddr", ipAddress);
		editor.commit();
	}

	public String getNetworkIpAddress(){
		// Without a stored address the fixed default string is returned.
		return prefs.getString("NetworkIpaddr", "192.168.43.1");
	}
}
