/*
 * Keeps the ADAS settings in the app's private SharedPreferences file "adasConfig", reached
 * through SmarteyeApplication.getInstance(), which must already be available when the first
 * instance is built. Each setting is a pair of methods: the setter writes one key and commits it,
 * and the getter reads the same key, falling back to a hard-coded default while nothing has been
 * stored. getInstance hands out one shared object, but any instance made with the public
 * constructor reads and writes the same file, so values agree between them.
 */
package com.valrira.smarteye.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdasConfig {
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static AdasConfig instance = null;
	String prefsName = "adasConfig";
	SharedPreferences prefs;

	public static AdasConfig getInstance() {
		if (instance == null) {
			instance = new AdasConfig();
		}
		return instance;
	}

	/**
	 * Looks up the preferences through the application object, so that object must exist before
	 * this runs.
	 */
	public AdasConfig() {
		prefs = SmarteyeApplication.getInstance().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}

	public void setAdasFunctionOpen(boolean state){
		// commit() writes before returning, so a getter called right after, on this or another
		// instance, sees the new value; every setter below follows the same pattern.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsOpenAdasFunction", state);
		editor.commit();
	}

	public boolean isAdasFunctionOpen(){
		// With no stored value the ADAS function counts as on; voice reminders below default to on
		// as well.
		return prefs.getBoolean("IsOpenAdasFunction", true);
	}

	public void setVoiceRemindOpen(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isOpenAdasVoiceRemind", state);
		editor.commit();
	}

	public boolean isVoiceRemindOpen(){
		return prefs.getBoolean("isOpenAdasVoiceRemind", true);
	}

	public void setSilenceOpen(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsOpenAdasSilence", state);
		editor.commit();
	}

	public boolean isSilenceOpen(){
		// Silence mode and analogue mode both read as off until set.
		return prefs.getBoolean("IsOpenAdasSilence", false);
	}

	public void setAnalogueModeOpen(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isOpenAdasAnalogueMode", state);
		editor.commit();
	}

	public boolean isAnalogueModeOpen(){
		return prefs.getBoolean("isOpenAdasAnalogueMode", false);
	}

	public void setAnalogueSpeed(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AdasAnalogueSpeed", value);
		editor.commit();
	}

	public int getAnalogueSpeed(){
		// 45 is returned until a speed has been stored.
		return prefs.getInt("AdasAnalogueSpeed", 45);
	}

	public void setCarType(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AdasCarType", value);
		editor.commit();
	}

	public int getCarType(){
		return prefs.getInt("AdasCarType", 1);
	}

	public void setCarWidth(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AdasCarWidth", value);
		editor.commit();
	}

	public int getCarWidth(){
		// Car width, camera height and camera distance all read as 0 until set, so callers cannot
		// tell an unset value from a stored 0.
		return prefs.getInt("AdasCarWidth", 0);
	}

	public void setCameraHeight(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AdasCameraHeight", value);
		editor.commit();
	}

	public int getCameraHeight(){
		return prefs.getInt("AdasCameraHeight", 0);
	}

	public void setCameraDistance(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AdasCameraDistance", value);
		editor.commit();
	}

	public int getCameraDistance(){
		return prefs.getInt("AdasCameraDistance", 0);
	}

	public void setCollideWarningSensitivity(int value){
		SharedPreferences.Editor editor = prefs.edit();
		// Setter and getter must use exactly this key text; changing it on one side only makes
		// reads fall back to the default 2.
		editor.putInt("AdasCollideWarningSendibility", value);
		editor.commit();
	}

	public int getCollideWarningSensitivity(){
		return prefs.getInt("AdasCollideWarningSendibility", 2);
	}

	public void setCollideWarningSpeed(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AdasCollideWarningSpeed", value);
		editor.commit();
	}

	public int getCollideWarningSpeed(){
		return prefs.getInt("AdasCollideWarningSpeed", 30);
	}

	public void setDeviationSensitivity(int value){
		SharedPreferences.Editor editor = prefs.edit();
		// Setter and getter share this exact key text; the default sensitivity is 2 and the
		// default speed below is 40.
		editor.putInt("AdasDeviationSendibity", value);
		editor.commit();
	}

	public int getDeviationSensitivity(){
		return prefs.getInt("AdasDeviationSendibity", 2);
	}

	public void setDeviationSpeed(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AdasDeviationSpeed", value);
		editor.commit();
	}

	public int getDeviationSpeed(){
		return prefs.getInt("AdasDeviationSpeed", 40);
	}

	public void setPerpendicularLine(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AdasPerpendicularLine", value);
		editor.commit();
	}

	public int getPerpendicularLine(){
		// The three calibration line values default to 0, and the calibration line display
		// defaults to off.
		return prefs.getInt("AdasPerpendicularLine", 0);
	}

	public void setHorizontalLine(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AdasHorizontalLine", value);
		editor.commit();
	}

	public int getHorizontalLine(){
		return prefs.getInt("AdasHorizontalLine", 0);
	}

	public void setCalibrationFourLine(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AdasCalibrationFourLine", value);
		editor.commit();
	}

	public int getCalibrationFourLine(){
		return prefs.getInt("AdasCalibrationFourLine", 0);
	}

	public void setCalibrationLineOpen(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("IsOpenAdasCalibrationLine", state);
		editor.commit();
	}

	public boolean isCalibrationLineOpen(){
		return prefs.getBoolean("IsOpenAdasCalibrationLine", false);
	}

	public void setSoundSize(int value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("AdasSoundSizeValue", value);
		editor.commit();
	}

	public int getSoundSize(){
		// Sound size reads as 12 until set.
		return prefs.getInt("AdasSoundSizeValue", 12);
	}

	public void setLdwFunctionState(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("AdasLdwFunctionState", state);
		editor.commit();
	}

	public boolean isLdwFunctionState(){
		// LDW, FCW and the low-speed function all default to on.
		return prefs.getBoolean("AdasLdwFunctionState", true);
	}

	public void setFcwFunctionState(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("AdasFcwFunctionState", state);
		editor.commit();
	}

	public boolean isFcwFunctionState(){
		return prefs.getBoolean("AdasFcwFunctionState", true);
	}

	public void setLowSpeedFunctionState(boolean state){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("AdasLowSpeedFunctionState", state);
		editor.commit();
	}

	public boolean isLowSpeedFunctionState(){
		return prefs.getBoolean("AdasLowSpeedFunctionState", true);
	}

}
