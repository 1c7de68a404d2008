/*
 * Screen where the user enters a Wi-Fi name and password and connects to the device's network.
 * onCreate registers with EventBroadcaster and reads the "isNotConnect" extra into notConnectMode,
 * then builds the views and prefills the fields from ConfigStore. Results arrive through onEvent:
 * a successful "NetwordConnect" starts a WifiConnectTask thread with ssid and wifiPassword, and a
 * failed one forwards msgCode to messageHandler. A later successful "NetwordState" requests
 * several device settings; if connectDialog is set, it is dismissed and the screen finishes,
 * opening MainActivity first when notConnectMode is true.
 */
package com.valrira.smarteye.setting;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.MainActivity;
import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.ProgressDialogFragment;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.WifiConnector;

/**
 * 模块名称 ： 连接网络
 * 模块功能 ：连接指定的wifi网络
 */
public class ConnectNetwork extends AppCompatActivity implements View.OnClickListener,MessageListener {
    WifiManager wifiManager;
    EditText apNameInput, apPasswordInput, apPasswordConfirmInput;  //ap名称，wifi密码，确认wifi密码输入框
    String ssid = null, wifiPassword = null;    //wifi名称，wifi密码
    WifiConnector networkHelper = null;
    private Button connectButton;   //连接按钮
    private boolean notConnectMode = false; //是否未连接过，未连接过时显示帮助，连接成功后跳转主页
    TextView helpView;  //帮助
    ProgressDialogFragment connectDialog; //连接对话框

    /**
     * 连接点击监听
     */
    View.OnClickListener connectClickListener = new ConnectNetworkClickListener(this);

    /**
     * 初始化控件
     */
    private void initViews() {
        //init title
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.network_title);
        TextView titleText = (TextView) titleLayout.findViewById(R.id.title_name);
        titleText.setText(R.string.set_network_connect);    // 设置标题文字
        final Button closeButton = (Button) titleLayout.findViewById(R.id.title_back);

        // 隐藏返回按钮
        closeButton.setVisibility(View.GONE);

        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);//获取wifi管理者

        apNameInput = (EditText) findViewById(R.id.ap_name);//获取名称
        apPasswordInput = (EditText) findViewById(R.id.ap_password);    //获取密码
        apPasswordConfirmInput = (EditText) findViewById(R.id.ap_password2);    //获取校验密码
        helpView = (TextView) findViewById(R.id.in_help);

        // 初始化wifi名称，密码，校验密码
        apNameInput.setText(ConfigStore.getInstance().getApSsid());
        // Both password fields get the same stored password, so the confirmation matches from the
        // start.
        apPasswordInput.setText(ConfigStore.getInstance().getApPassword());
        apPasswordConfirmInput.setText(ConfigStore.getInstance().getApPassword());

        connectButton = (Button) findViewById(R.id.connect_main);   //连接按钮
        // notConnectMode is already set here because onCreate reads the intent extra before
        // calling initViews.
        if(notConnectMode) {
            helpView.setVisibility(View.VISIBLE);
        }

        // 绑定事件监听器
        bindListeners();
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        // The connect button uses the separate ConnectNetworkClickListener, while the help view is
        // routed to this activity's own onClick.
        connectButton.setOnClickListener(connectClickListener);
        helpView.setOnClickListener(this);
    }

    /**
     * 连接结果处理器处理
     */
    Handler messageHandler = new ConnectNetworkHandler(this);

    /**
     * 回调事件
     * 1.wifi连接结果回调.
     * 2.网络状态事件回调
     * @param action 事件
     * @param msgCode 状态码
     * @param obj 接收的参数
     */
    @Override
    public void onEvent(String action, int msgCode, Object obj) {
        // For both actions obj is cast to Boolean, so events with these actions must carry a
        // non-null Boolean.
        if(action.equals("NetwordConnect")) {   //wifi 连接回调
            if((Boolean)obj) {   //接收参数
                //wifi 已经连接好
                Thread thread = new Thread(new WifiConnectTask(this,ssid,wifiPassword));
                thread.start();
            } else  {
                // The failure code is passed on to messageHandler, so its handling happens through
                // the handler's queue rather than inside the event callback.
                messageHandler.sendEmptyMessage(msgCode);
            }
        }


        if (action.equals("NetwordState")) {    //网络状态回调
            if ((Boolean) obj) {
                // Once the network is up, these four requests ask the device for its current
                // settings.
                NetworkService.requestAutoPhotoState();
                NetworkService.requestAllAdasSettings();
                NetworkService.requestGpsState();
                NetworkService.requestCollideSettings();
                // Without a connectDialog nothing is dismissed and the screen stays open, even in
                // notConnectMode.
                if(connectDialog != null) {
                    connectDialog.dismiss();
                    if(notConnectMode) {
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        startActivity(mainIntent);
                    }
                    finish();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.in_help:
                intent = new Intent(this, UsingHelp.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_network);
        EventBroadcaster.getInstance().addListener(this);
        notConnectMode = getIntent().getBooleanExtra("isNotConnect", false);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is added only in onCreate, so events keep arriving while the screen is
        // paused, until it is destroyed.
        EventBroadcaster.getInstance().removeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
