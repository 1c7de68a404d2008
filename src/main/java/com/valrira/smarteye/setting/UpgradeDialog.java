/*
 * Dialog that starts an MCU upgrade and waits for its outcome. A click on the upgrade button
 * checks AppConfig.isStreaming and picks the CAN or STM8 flag from the radio buttons. It then
 * locks the other choice and swaps the button for a spinner. The outcome arrives as an
 * "UpgradeHandler" event from EventBroadcaster, which onEvent forwards by its what code to
 * UpgradeMessageHandler. There, codes 0, 1 and 2 show a toast and dismiss the dialog.
 */
package com.valrira.smarteye.setting;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteyelibrary.custom_ui.loadingstyle.SpinKitView;

/***
 * 升级管理弹窗
 */
public class UpgradeDialog extends DialogFragment implements View.OnClickListener, MessageListener {
    /**
     * The checked button decides the flag passed to startMcuUpgrade.
     */
    RadioButton stm8Button, canButton;
    Button upgradeButton;
    RelativeLayout titleBar;
    SpinKitView loadingView;
    /**
     * These values match the what codes UpgradeMessageHandler handles: 0 success, 1 failure, 2 no
     * upgrade file on the SD card root.
     */
    private final int successCode = 0;
    private final int failCode = 1;
    private final int noFileCode = 2;

    /**
     * 初始化视图
     */
    private void initViews(View view) {
        titleBar = (RelativeLayout) view.findViewById(R.id.upgrade_handler_title);
        TextView title = (TextView) titleBar.findViewById(R.id.title_name);
        Button back = (Button) titleBar.findViewById(R.id.title_back);
        back.setVisibility(View.GONE);
        title.setText("升级管理");

        upgradeButton = (Button) view.findViewById(R.id.upgrade_btn);
        upgradeButton.setOnClickListener(this);
        stm8Button = (RadioButton) view.findViewById(R.id.mcu_stm8_upgrade);
        canButton = (RadioButton) view.findViewById(R.id.mcu_can_upgrade);
        loadingView = (SpinKitView) view.findViewById(R.id.upgrade_loading);

    }


    @Override
    public void onEvent(String messageType, int what, Object value) {
        // Events of other types from the shared broadcaster are ignored, and the what code is
        // passed on unchanged, so the sender decides which outcome is shown.
        if (messageType.equals("UpgradeHandler")) {
            this.handler.sendEmptyMessage(what);
        }
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.upgrade_btn:
                // Without an active stream nothing is sent and the dialog stays as it is.
                if (!AppConfig.isStreaming) {
                    Toaster.showToast(R.string.network_connect_null);
                    return;
                }
                if (canButton.isChecked()) {
                    NetworkService.startMcuUpgrade(true);
                    // Disabling the other radio button fixes the choice while the upgrade runs; no
                    // code here enables it again, since a result dismisses the dialog.
                    stm8Button.setEnabled(false);
                } else if (stm8Button.isChecked()) {
                    NetworkService.startMcuUpgrade(false);
                    canButton.setEnabled(false);
                } else {
                    Toaster.showToast("请选择MCU的类型");
                    return;
                }
                // With the button hidden, a second start cannot be clicked, and only a result
                // message moves the dialog on.
                upgradeButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Created during construction, so its messages run on the looper of the thread that builds the
     * dialog, whichever thread calls onEvent.
     */
    Handler handler = new UpgradeMessageHandler(this);


    /**
     * 初始化相关信息的地方
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.upgrade_handler, container);
        // Registered here and again in onStart, removed in onStop. Events that arrive while stopped
        // are not received.
        EventBroadcaster.getInstance().addListener(this);
        initViews(view);
        // A touch outside would otherwise dismiss the dialog while an upgrade is running.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBroadcaster.getInstance().addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("UpgradeHandler", "onStop");
        EventBroadcaster.getInstance().removeListener(this);
    }
}
