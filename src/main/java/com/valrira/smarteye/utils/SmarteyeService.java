/*
 * Background service that opens a socket client on port 9900 and, when that succeeds, starts a
 * reader thread and keeps a Wi-Fi connector ready. On each start request Android calls
 * onStartCommand. That method first schedules a NetworkStateTask on the shared timer and then,
 * through the default super call, runs onStart, where the socket is set up. The timer is made in
 * onCreate, so it exists before any start request. The task and thread are given this service, so
 * they can reach its package-visible fields and syncClockToDevice.
 */
package com.valrira.smarteye.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.text.format.Time;
import android.util.Log;

import com.valrira.smarteye.connect.CommandSender;
import com.valrira.smarteye.connect.Socketclient;

import java.util.Timer;

public class SmarteyeService extends Service {

	private WifiManager wifiManager;
	Timer timer = null;
	byte[] buffer = new byte[10240];
	WifiConnector wifiConnector = null;
	boolean running = true;
	int lastState = -1;
	int connectCountdown = -1;
	private final int STATE_IDLE = 0;
	private final int STATE_RUNNING = 2;
	private final int STATE_STOPPED = 3;
	private final int STATE_ERROR = 4;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.e("SmarteyeService", "Service-onCreate");
		timer = new Timer();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.e("SmarteyeService", "Service-onDestroy");
		// The periodic link check ends with the service; a new service schedules it again.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.e("SmarteyeService", "Service-onStart");
		int ret = Socketclient.socketclientinit(9900);
		Log.e("SmarteyeService", "ret = " + ret);
		// Only a zero result from socketclientinit sets up Wi-Fi, resets running and the
		// countdown, and starts the reader. Any other result does nothing more and skips
		// super.onStart.
		if (ret == 0) {
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiConnector = new WifiConnector(wifiManager);

			connectCountdown = 160;
			running = true;

			new SocketReaderThread(this).start();
			
			super.onStart(intent, startId);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("SmarteyeService", "Service-onStartCommand");
		startPeriodicTask();
		return super.onStartCommand(intent, flags, startId);
	}

	private void startPeriodicTask() {
		// The first run comes after 500 ms and then every 500 ms; each start request adds another
		// task to the same timer.
		timer.schedule(new NetworkStateTask(this), 500, 500);
	}

	final void syncClockToDevice() {
		Time now = new Time();
		now.setToNow();
		// Time.month counts from 0, so 1 is added: January's 0 is sent as 1. The other fields are
		// sent as Time holds them.
		CommandSender.setTime(now.year, now.month + 1, now.monthDay, now.hour, now.minute, now.second);
	}
}
