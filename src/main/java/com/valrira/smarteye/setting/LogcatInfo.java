/*
 * Screen for viewing and downloading device logs of two kinds, immediate and continuous. A
 * RadioGroup chooses one of four modes. Download modes clear the list and ask the device for a
 * file list through NetworkService. Show modes list local files from a ConfigStore path via
 * CommonUtils. Replies arrive in onEvent, which stores data in fields and either posts what codes
 * 3 to 7 to uiHandler or forwards msgCode to downloadHandler. onResume asks for the current print
 * flags when streaming, and the listener is registered from onCreate to onDestroy.
 */
package com.valrira.smarteye.setting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.CommonUtils;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志查看与下载
 */
public class LogcatInfo extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener,MessageListener {
    /**
     * logFiles is the list handed to logAdapter; clearFileList and loadFileList replace it rather
     * than emptying it.
     */
    private List logFiles;  //日志list
    private ListView logListView;   //日志list view
    FileListAdapter logAdapter; //日志列表适配器
    private RadioGroup indicatorGroup; //即时，持续切换
    private RadioButton immediateDownloadButton, immediateShowButton,   //即时下载 / 即时显示 单选框
            continueDownloadButton, continueShowButton; //持续下载 / 持续显示 单选框
    CheckBox immediatelyCheckBox, continueCheckBox; //即时日志 持续日志 打印是否启动
    boolean printEnabled;   //打印是否启动
    String[] logFilter; //日志过滤
    /**
     * Starts at -1, before any item has been chosen.
     */
    int selectedPosition = -1;  //当前选择的项目

    //region 消息 key
    private final int flagImmediatePrint = 0;   //即时打印
    /**
     * Together with flagImmediatePrint (0), these are the msgCode values of "LogcatFlag" events;
     * flagReserved matches no case in onEvent, so it falls to default.
     */
    private final int flagContinuePrint = 1;    //持续打印
    private final int flagFilter = 2;   //日志过滤
    private final int flagReserved = 3; //保留
    //endregion
    List fileList;  //文件信息list

    /**
     * 打印的 checkBox 监听事件
     */
    View.OnTouchListener checkBoxTouchListener = new LogcatTouchListener(this);

    /**
     * 下载进度提示
     */
    Handler downloadHandler = new LogcatDownloadHandler(LogcatInfo.this);

    /**
     * 刷新handler
     */
    Handler uiHandler = new LogcatStateHandler(this);

    /**
     * 从本地获取即时日志 / 持续日志文件列表
     * @param currentLog 即时日志 / 持续日志
     */
    private void loadFileList(boolean currentLog) {
        String currentPath;
        if(currentLog) {    //即时日志
            // Immediate and continuous logs are read from two separate local paths held by
            // ConfigStore.
            currentPath = ConfigStore.getInstance().getCurrentLogPath();
        } else {
            currentPath = ConfigStore.getInstance().getContinousLogPath();
        }
        logFiles = CommonUtils.listLogFiles(currentPath);   //获取路径下的文件

        // On a null result the adapter keeps the list it already had, which the callers in this
        // file empty first, and a toast reports that there are no logs.
        if(logFiles != null) {
            logAdapter.setFiles(logFiles);
        } else {
            Toaster.showToast(getResources().getString(R.string.logcat_download_null));
        }
    }
    private void initViews() {
        //init title
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.logcat_info_title);
        TextView titleText = (TextView) titleLayout.findViewById(R.id.title_name);
        Button closeButton = (Button) titleLayout.findViewById(R.id.title_back);
        titleText.setText(R.string.set_logcat_title);   //日志
        closeButton.setOnClickListener(new LogcatCloseListener(this));

        /**
         * 内容显示
         */
        logListView = (ListView) findViewById(R.id.log_content_list);
        immediatelyCheckBox = (CheckBox) findViewById(R.id.log_type_immediately);   //即时日志
        continueCheckBox = (CheckBox) findViewById(R.id.log_type_continue); //持续日志
        indicatorGroup = (RadioGroup) findViewById(R.id.log_content_indicator); //日志选择（即时日志下载，即时日志显示）/
        immediateDownloadButton = (RadioButton) findViewById(R.id.log_content_immediately_download);
        immediateShowButton = (RadioButton) findViewById(R.id.log_content_immediately_show);
        continueDownloadButton = (RadioButton) findViewById(R.id.log_content_continue_download);
        continueShowButton = (RadioButton) findViewById(R.id.log_content_continue_show);

        indicatorGroup.setOnCheckedChangeListener(this);    //选择指示器
        immediatelyCheckBox.setOnTouchListener(checkBoxTouchListener);    //即时日志开启
        continueCheckBox.setOnTouchListener(checkBoxTouchListener);   //持续日志开启

        logFiles = new ArrayList();
        // The null check means the adapter is created and attached to the ListView only once.
        if (logAdapter == null) {
            logAdapter = new FileListAdapter(this, this, logFiles);
            logListView.setAdapter(logAdapter);
            logAdapter.notifyDataSetChanged();
        }

        logListView.setOnItemClickListener(new LogItemClickListener(this));

    }


    /**
     * 清除文件list
     */
    private void clearFileList() {
        // A new empty list is handed to the adapter rather than clearing the old one.
        logFiles = new ArrayList();
        logAdapter.setFiles(logFiles);
    }


    @Override
    public void onEvent(String action, int msgCode, Object obj) {
        if(action.equals("NetwordState")) {   //网络连接回调
            if(!(Boolean)obj) {
                // Only a disconnect posts message 6; a connect event is ignored here.
                uiHandler.sendEmptyMessage(6);
            }
        }

        if (action.equals("ImmediatelyFileList") || action.equals("ContinueFileList")) { //获取到日志列表,即时日志 /获取到持续日志
            Log.e("LogcatInfo","获取即时日志 / 获取连续日志");
            // fileList is assigned before message 7 is posted, so the refresh for 7 sees the new
            // list.
            downloadHandler.sendEmptyMessage(msgCode);  //下载操作
            fileList = (List) obj;
            uiHandler.sendEmptyMessage(7);
        }

        if(action.equals("ImmediatelyFile") || action.equals("ContinueFile")) { //日志下载过程中
            Log.e("LogcatInfo","日志下载");
            // Download progress events are only forwarded with their msgCode; nothing is stored.
            downloadHandler.sendEmptyMessage(msgCode);
        }

        if(action.equals("LogcatFlag")) {
            switch (msgCode) {
                case flagImmediatePrint:    //即时打印
                    // Each print flag travels with its own message, 4 or 5, so a second flag
                    // that arrives before the first is shown does not overwrite it.
                    printEnabled = (Boolean)obj;
                    Log.e("LogcatInfo","即时打印"+printEnabled);
                    uiHandler.obtainMessage(4, obj).sendToTarget();
                    break;
                case flagContinuePrint:     //持续打印
                    printEnabled = (Boolean)obj;
                    Log.e("LogcatInfo","持续打印"+printEnabled);
                    uiHandler.obtainMessage(5, obj).sendToTarget();
                    break;
                case flagFilter:
                    // The filter arrives as one string split on "-"; for example "a-b-c" gives
                    // three entries, which message 3 then displays.
                    logFilter = ((String)obj).split("-");
                    uiHandler.sendEmptyMessage(3);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup parent, int checkedId) {
        // Only the indicator group is handled; changes from any other group are ignored.
        switch(parent.getId()) {
            case R.id.log_content_indicator: //日志选择指示器
                switch (checkedId) {
                    case R.id.log_content_immediately_download: // 即时日志下载
                        // Each branch clears the list first, so old entries disappear while the
                        // new list is requested or loaded.
                        clearFileList();
                        // The list comes back later as an "ImmediatelyFileList" event in onEvent,
                        // so the adapter modes are set before the reply arrives.
                        NetworkService.requestImmediateLogList(); //请求即时日志
                        logAdapter.setDownloadMode(true);   //设置下载模式
                        logAdapter.setCurrentLogMode(true); //即时日志模式
                        break;
                    case R.id.log_content_immediately_show: // 即时日志显示
                        clearFileList();
                        logAdapter.setDownloadMode(false);
                        // Show modes turn download mode off and fill the list right away from
                        // local storage.
                        loadFileList(true);
                        break;
                    case R.id.log_content_continue_download:    // 持续日志下载
                        clearFileList();
                        NetworkService.requestContinuousLogList();   // 获取持续日志信息
                        logAdapter.setDownloadMode(true);
                        logAdapter.setCurrentLogMode(false);    //持续日志模式
                        break;
                    case R.id.log_content_continue_show:    // 持续日志显示
                        clearFileList();
                        logAdapter.setDownloadMode(false);
                        loadFileList(false);
                        break;
                }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logcat_info);
        EventBroadcaster.getInstance().addListener(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBroadcaster.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flags are requested on every resume, but only while streaming; the reply arrives as
        // "LogcatFlag" events.
        if(AppConfig.isStreaming) {
            NetworkService.requestLogcatFlags();
        } else {
            Toaster.showToast(R.string.network_connect_null);
        }

    }
}
