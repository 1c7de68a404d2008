/*
 * Holds app-wide static state: mutable flags and directory strings set and read elsewhere, plus
 * fixed directories built once when the class loads. None of the fields are synchronized, so
 * readers see whatever value was last written.
 */
package com.valrira.smarteye.utils;

import android.os.Environment;

public class AppConfig {

	public static String secondaryImageDir = null;
	public static String secondaryVideoDir = null;
	public static String secondaryCacheDir = null;
	public static boolean isApConfigPending = false;
	public static boolean isNetworkChosen = false;
	public static boolean isPhotoRedownload = false;
	public static boolean isPhotoTaken =false;

	/**
	 * These initializers run when the class first loads and call SmarteyeApplication.getInstance(),
	 * so nothing may touch AppConfig before the application's onCreate has run.
	 */
	public static final String imageDir = Environment
			.getExternalStorageDirectory() + "/VALRIRA/files/images/";
	/**
	 * The images and videos folders sit under the shared external storage root. The three below
	 * use this app's own external cache and files folders, which Android removes with the app.
	 */
	public static final String videoDir = Environment
			.getExternalStorageDirectory() + "/VALRIRA/files/videos/";
	public static final String cacheImageDir = SmarteyeApplication
			.getInstance().getExternalCacheDir().getPath() + "/images/";
	public static final String currentFilesDir = SmarteyeApplication
			.getInstance().getExternalFilesDir(null).getPath()
			+ "/files/current/";
	public static final String continuousFilesDir = SmarteyeApplication
			.getInstance().getExternalFilesDir(null).getPath()
			+ "/files/Continous/";
	public static boolean isStreaming = false;
	public static String transferFilePath = null;
}
