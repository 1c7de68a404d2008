/*
 * Runs the splash sequence. It waits one second and loads the car data, but only on the first run.
 * It then opens MainActivity, or opens ConnectNetwork with isNotConnect set when no connection is
 * stored, and finishes the splash screen.
 */
package com.valrira.smarteye;

import android.content.Intent;

import com.valrira.smarteye.setting.ConnectNetwork;
import com.valrira.smarteye.utils.ConfigStore;

class SplashRunnable implements Runnable {

	final WelCome activity;

	SplashRunnable(WelCome welCome) {
		this.activity = welCome;
	}

	public void run() {
		try {
			// If the sleep is interrupted, only the stack trace is printed and the redirect still
			// runs.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 跳转主界面
		Intent intent = new Intent();
		intent.setClass(activity, MainActivity.class);

		if (ConfigStore.getInstance().isFirstExecution()) {
			// 显示加载提示信息
			activity.handler.sendEmptyMessage(0);
			activity.loadCarData();
			// 设置启动状态
			ConfigStore.getInstance().setFirstExecution(false);
		}

		// 判断是否连接上行车
		if (!ConfigStore.getInstance().isConnectSmarteeye()) {
			intent.setClass(activity, ConnectNetwork.class);
			intent.putExtra("isNotConnect", true);
		}

		// 跳转页面
		this.activity.startActivity(intent);
		// 关闭欢迎界面
		this.activity.finish();
	}
}
