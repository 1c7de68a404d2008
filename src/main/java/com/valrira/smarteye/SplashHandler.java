/*
 * Shows the splash screen's loading bar when message 0 arrives and ignores every other message
 * code.
 */
package com.valrira.smarteye;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SplashHandler extends Handler {
	
	final WelCome activity;
	SplashHandler(WelCome welCome){
		this.activity = welCome;
	}
    @Override
    public void handleMessage(Message msg) {
    	if(msg.what == 0)
    		this.activity.loadingBar.setVisibility(View.VISIBLE);
        
    }
	
    
}
