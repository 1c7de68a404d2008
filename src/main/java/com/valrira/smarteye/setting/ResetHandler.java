/*
 * Screen offering two device actions, reboot and factory reset, both behind one shared
 * confirmation dialog. A click records the choice in pendingAction and shows a
 * RequestDialogFragment with this activity as its callback. onConfirm then sends the matching
 * NetworkService request, dismisses the dialog and drops it. Network state events become handler
 * messages, and the listener is registered in onCreate and on each resume and removed on pause.
 */
package com.valrira.smarteye.setting;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.ConfirmListener;
import com.valrira.smarteye.ui.RequestDialogFragment;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;

/**
 * 模块名称 ： 系统设置
 * 模块功能 ： 1.重启智能眼
 * 2.恢复出厂设置
 */

public class ResetHandler extends AppCompatActivity implements View.OnClickListener,ConfirmListener,MessageListener{
    private RelativeLayout titleLayout;

    /*region 控件*/
    private TextView rebootView, resetView;
    private RequestDialogFragment confirmDialog;
    /*endregion*/

    private int pendingAction = -1; //待执行操作：1 重置，2 重启

    //region 定义消息
    private final int msgNetworkConnected = 1;  //网络连接
    /**
     * onEvent maps a true network state to 1 and false to 0 for ResetMessageHandler.
     */
    private final int msgNetworkDisconnected = 0; //网络错误
    //endregion

    /**
     * 处理
     */
    Handler handler = new ResetMessageHandler(this);

    private void initViews() {
       titleLayout = (RelativeLayout) findViewById(R.id.reset_title);
        TextView titleName = (TextView) titleLayout.findViewById(R.id.title_name);
        Button back = (Button) titleLayout.findViewById(R.id.title_back);
        titleName.setText("系统设置");   // 设置标题文字
        back.setOnClickListener(new FinishClickListener(this));

        rebootView = (TextView) findViewById(R.id.reboot_smarteye);
        resetView = (TextView) findViewById(R.id.reset_smaeteye);

        rebootView.setOnClickListener(this);
        resetView.setOnClickListener(this);

    }

    @Override
    public void onEvent(String action, int msgCode, Object obj) {
        if(action.equals("NetwordState")) {   //网络状态回调
            // Unboxing requires obj to be a non-null Boolean for "NetwordState" events.
            boolean wifiConnected = (Boolean) obj;
            Log.e("ResetHandler","网络连接"+wifiConnected);
            if(wifiConnected) {	//判断是否连接成功
                handler.sendEmptyMessage(msgNetworkConnected);
            } else  {
                handler.sendEmptyMessage(msgNetworkDisconnected);
            }
        }
    }


    /**
     * 确认对话框的确认回调
     */
    @Override
    public void onConfirm() {
        // Reset (1) sends restoreFactorySettings, which restores the defaults; reboot (2) sends
        // rebootDevice.
        if(pendingAction == 1) {
           NetworkService.restoreFactorySettings();
        }
        else if(pendingAction == 2) {
            //重启智能眼
            NetworkService.rebootDevice();
        }

        // Setting the field to null after dismissing makes the next click build a new dialog
        // instead of reusing the dismissed one.
        confirmDialog.dismiss();
        confirmDialog = null;
    }

    /**
     * 处理按钮事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.reset_smaeteye:   //重置智能眼
                // pendingAction is set before the dialog is shown, so onConfirm acts on the most
                // recent choice.
                pendingAction = 1;
                // Both buttons use TYPE_REBOOT and the tag "reboot"; only pendingAction tells
                // them apart.
                if(confirmDialog == null) {
                    confirmDialog = new RequestDialogFragment();
                }

                confirmDialog.setRequestType(RequestDialogFragment.TYPE_REBOOT);
                confirmDialog.setCallback(this);
                confirmDialog.show(getSupportFragmentManager(), "reboot");
                break;
            case R.id.reboot_smarteye:  //重启智能眼
                pendingAction = 2;
                if(confirmDialog == null) {
                    confirmDialog = new RequestDialogFragment();
                }

                confirmDialog.setRequestType(RequestDialogFragment.TYPE_REBOOT);
                confirmDialog.setCallback(this);
                confirmDialog.show(getSupportFragmentManager(), "reboot");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_handler);
        EventBroadcaster.getInstance().addListener(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBroadcaster.getInstance().addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Added in onCreate and again on each resume, removed on pause.
        EventBroadcaster.getInstance().removeListener(this);
    }
}
