/*
 * Shows the main screen's tab group and title bar for message 0 and hides both for any other code,
 * using GONE so they free their layout space.
 */
package com.valrira.smarteye;

import android.os.Handler;
import android.os.Message;
import android.view.View;

// 控制界面显示
class ViewToggleHandler extends Handler {

	final MainActivity activity;

	ViewToggleHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// 显示
		if (message.what == 0) {
			this.activity.tabGroup.setVisibility(View.VISIBLE);
			this.activity.titleBar.setVisibility(View.VISIBLE);
		} else {
			// 隐藏
			this.activity.tabGroup.setVisibility(View.GONE);
			this.activity.titleBar.setVisibility(View.GONE);
		}
	}
}
