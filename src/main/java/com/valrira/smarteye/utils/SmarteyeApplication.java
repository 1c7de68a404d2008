package com.valrira.smarteye.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class SmarteyeApplication extends Application {

	/**
	 * Set in onCreate, so getInstance returns null until the application object exists.
	 */
	private static SmarteyeApplication instance;
	
	public static Context getInstance(){
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
	@Override
	public void onTerminate() {
		Log.e("SmartboxApplication", "onTerminate");
		super.onTerminate();	
	}
}
