/*
 * Screen showing the device's GPS state: one value on an arc progress bar and satellite signal
 * strengths as a bar graph. onCreate registers with EventBroadcaster, builds the views and, only
 * when streaming and a stored location exists, schedules a GpsRefreshTask on timer every second.
 * onEvent stores incoming GPS signal, data and status in fields and posts the same code to
 * handler. Network state events post msgStateConnected or msgStateDisconnected. onDestroy drops
 * the task and cancels the timer.
 */
package com.valrira.smarteye.setting;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.entity.TimeSlotInfo;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteyelibrary.custom_ui.arc_progress.ColorArcProgressBar;
import com.valrira.smarteyelibrary.custom_ui.diagram.BarGraph;
import com.valrira.smarteyelibrary.custom_ui.diagram.BarItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * GPS 在线标志
 * 信号强度
 * gps 状态 .
 * 1.卫星 颗数
 * 2.信号强度
 */
public class GPSInformation extends AppCompatActivity implements MessageListener {
    /**
     * The timer is created with the activity; createTimer replaces it with a new one and
     * cancelTimer leaves it null.
     */
    Timer timer = new Timer();  //gps timer
    TimerTask timerTask;    //更新GPS timerTask
    Resources resources;
    ColorArcProgressBar speedProgressBar;   //速度圆环进度条
    BarGraph satelliteBarGraph;     //卫星信号柱形图
    TextView timeView;  //更新时间

    //region 数据源
    TimeSlotInfo gpsData;   //定位数据
    String gpsStatus;   //定位状态
    //endregion

    //region handler what
    private final int msgStateConnected = 0, msgStateDisconnected = 1,msgRefresh = 2,
        msgGpsSignal = 3,   //GPS信号
        msgGpsData = 4, //数据
        msgGpsStatus = 5;   //gps 状态
    //endregion

    boolean gpsSignal = false;  //gps 信号

    /**
     * gps 处理器，处理 gps 在线，
     * gps.
     */
    Handler handler = new GpsHandler(this);

    /**
     * 初始化控件
     */
    private void initViews() {
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.gps_info_title);
        TextView titleText = (TextView) topLayout.findViewById(R.id.title_name);
        TextView closeButton = (TextView) topLayout.findViewById(R.id.title_back);
        titleText.setText("GPS信息");
        closeButton.setOnClickListener(new GpsCloseListener(this));

        satelliteBarGraph = (BarGraph) findViewById(R.id.gps_satellite_info_bar);
        speedProgressBar = (ColorArcProgressBar) findViewById(R.id.gps_info_speed);
        timeView = (TextView) findViewById(R.id.gps_info_time);

        createTimerTask();  //创建定时任务
        // Unless both checks pass, only a toast is shown and the task created above is never
        // scheduled.
        if(AppConfig.isStreaming) {     //判断网络是否已连接
            if(ConfigStore.getInstance().isExistGpsLocation()) {    //本地获取GPS 定位是否存在。
                timer.schedule(timerTask,0,1000L);  //启动定位任务，每一秒更新一次。
            } else {
                Toaster.showToast("当前未获取到定位");
            }
        } else {
            Toaster.showToast(R.string.network_connect_null);
        }
    }

    /**
     * 更新卫星状态的柱形图
     */
    final void updateSatelliteBars() {
        // gpsData must already hold data from a msgGpsData event before this runs; its rows value
        // drives the arc bar.
        speedProgressBar.setCurrentValues(gpsData.rows);
        ArrayList<BarItem> barItems = new ArrayList<BarItem>();
        BarItem barItem;
        // The loop reads the first gpsData.cols entries, so rowBuf and colBuf must each hold at
        // least that many; rowBuf supplies the label and colBuf the value.
        for(int i = 0; i < gpsData.cols; i++) {
            barItem = new BarItem();
            barItem.setLabel(gpsData.rowBuf[i] + "");
            barItem.setValue(gpsData.colBuf[i]);
            barItem.setFillColor(resources.getColor(R.color.title_color));
            barItem.setStrokeColor(resources.getColor(R.color.title_color));
            // Only values of 15 or more become bars; for values 12, 15 and 30, two bars are shown.
            if(gpsData.colBuf[i] >= 15) {
                barItems.add(barItem);
            }
        }

        // Bars are ordered by DiagramValueComparator before being handed to the graph.
        Collections.sort(barItems, new DiagramValueComparator(this));

        satelliteBarGraph.setBars(barItems);
    }

    /**
     * 创建定时任务
     */
    final void createTimerTask() {
        timerTask = new GpsRefreshTask(this);

    }

    /**
     * 清除定时任务
     */
    final void clearTimerTask() {
        if(timerTask != null) {
            // This only drops the reference; a scheduled task keeps running until the timer is
            // cancelled, which is why onDestroy also calls cancelTimer.
            timerTask = null;
        }
    }

    /**
     * 创建定时器
     */
    final void createTimer() {
        cancelTimer();
        // A cancelled java.util.Timer cannot schedule new tasks, so a fresh instance is needed
        // after cancelTimer.
        timer = new Timer();
    }

    /**
     * 取消定时器
     */
    final void cancelTimer() {
        // The null check makes repeated calls do nothing once the timer is gone.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onEvent(String action, int msgCode, Object obj) {
        if(action.equals("NetwordState")) {   //网络连接回调
            if((Boolean)obj) {
                handler.sendEmptyMessage(msgStateConnected);
            } else  {
                handler.sendEmptyMessage(msgStateDisconnected);
            }
        }

        if(action.equals("GPSInformation")) {
            switch (msgCode) {
                case msgGpsSignal:
                    Log.e("GPSInformation", "收到GPS信号" + gpsSignal);
                    gpsSignal = (Boolean) obj;
                    break;
                case msgGpsData:
                    gpsData = (TimeSlotInfo)obj;
                    break;
                case msgGpsStatus:
                    gpsStatus = (String) obj;
                    break;
            }

            // Removing pending messages with the same code first collapses a burst of events into
            // one pending update, which then reads the latest field value.
            handler.removeMessages(msgCode);
            handler.sendEmptyMessage(msgCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        EventBroadcaster.getInstance().addListener(this);
        setContentView(R.layout.gps_information);
        resources = getResources();
        initViews();

        // The starting signal flag comes from the stored location, and posting msgGpsSignal shows
        // it without waiting for an event.
        gpsSignal = ConfigStore.getInstance().isExistGpsLocation();

        handler.sendEmptyMessage(msgGpsSignal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearTimerTask();
        // Timer.cancel stops the repeating GpsRefreshTask; clearing the task alone would not.
        cancelTimer();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBroadcaster.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Added in onCreate and again on each resume, removed here on pause.
        EventBroadcaster.getInstance().removeListener(this);
    }
}
