/*
 * Drives the GPS information screen from message codes. Connection changes start or stop a
 * one-second refresh timer, and the other codes request data or redraw widgets. The timer's
 * GpsRefreshTask posts code 2, which asks NetworkService for GPS details. Code 3 dims the bar
 * graph, time and speed views to half opacity when there is no signal, and starts or stops the
 * timer to match. The timer and its task are created anew before each schedule, because a
 * cancelled java.util.Timer or TimerTask cannot be scheduled again.
 */
package com.valrira.smarteye.setting;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valrira.smarteye.connect.NetworkService;

class GpsHandler extends Handler {

    final GPSInformation activity;

    GpsHandler(GPSInformation activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        final int REFRESH_INTERVAL_MS = 1000;
        switch (msg.what) {
            case 0:// 已连接
                Log.e("GPSInformation", "网络已连接");
                activity.createTimer();
                activity.createTimerTask();
                // A delay of 0 sends the first refresh request at once, and the next ones follow
                // every 1000 ms.
                activity.timer.schedule(activity.timerTask, 0, REFRESH_INTERVAL_MS);
                break;
            case 1:// 未连接
                Log.e("GPSInformation", "网络未连接");
                activity.clearTimerTask();
                activity.cancelTimer();
                activity.gpsSignal = false;
                // Code 3 is posted so that the dimmed no-signal state is applied now that
                // gpsSignal is false.
                activity.handler.sendEmptyMessage(3);
                break;
            case 2:
                // 开启刷新
                NetworkService.requestGpsDetails();
                break;
            case 3:
                Log.e("GPSInformation", " 状态 " + activity.gpsSignal);
                activity.satelliteBarGraph.setAlpha(activity.gpsSignal ? 1f : 0.5f);
                activity.timeView.setAlpha(activity.gpsSignal ? 1f : 0.5f);
                activity.speedProgressBar.setAlpha(activity.gpsSignal ? 1f : 0.5f);
                if (activity.gpsSignal) {
                    activity.createTimer();
                    activity.createTimerTask();
                    activity.timer.schedule(activity.timerTask, 0,
                            REFRESH_INTERVAL_MS);
                } else {
                    activity.clearTimerTask();
                    activity.cancelTimer();
                }
                break;
            case 4:
                activity.updateSatelliteBars();// 刷新卫星图表
                break;
            case 5:
                activity.timeView.setText(activity.gpsStatus);// 刷新时间
                break;
            default:
                break;

        }

    }
}
