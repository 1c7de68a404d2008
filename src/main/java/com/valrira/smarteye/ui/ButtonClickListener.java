package com.valrira.smarteye.ui;

import android.view.View;

import com.valrira.smarteye.R;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.EventBroadcaster;

class ButtonClickListener implements View.OnClickListener {

    final ConnectDialog owner;

    ButtonClickListener(ConnectDialog connectDialog) {
        owner = connectDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_ap_cancel: //取消
                // STATE_CLOSE_HOTSPOT and STATE_SWITCH_VIDEO leave the outcome to actionListener,
                // which must be set for those states.
                switch (owner.selectedState) {
                    case ConnectDialog.STATE_CLOSE_HOTSPOT://关闭热点
                        owner.actionListener.onCancel();
                        break;
                    case ConnectDialog.STATE_SWITCH_VIDEO: //切换视频输出
                        owner.actionListener.onCancel();
                        break;
                    default:
                        owner.dismiss();
                        break;
                }
                break;
            case R.id.open_ap_confirm: //确定
                switch (owner.selectedState) {
                    case ConnectDialog.STATE_OPEN_AP: // 打开热点
                        // The hotspot start runs on its own thread so the Wi-Fi toggling stays off
                        // the UI thread. The broadcast and owner.dismiss() follow immediately, without
                        // waiting for the result.
                        new Thread(new WifiEnableTask(owner, ConfigStore.getInstance().getApSsid(), ConfigStore.getInstance().getApPassword())).start(); //开启AP
                        EventBroadcaster.getInstance().notifyListeners("MainActivity", 0, true);
                        owner.dismiss();
                        break;
                    case ConnectDialog.STATE_CLOSE_HOTSPOT: // 关闭热点
                        owner.actionListener.onConfirm2();

                        break;
                    case ConnectDialog.STATE_SWITCH_VIDEO: // 切换视频输出
                        owner.actionListener.onConfirm2();
                        break;
                    // The delete and format states pass the confirmed state to selectListener. States not
                    // listed do nothing on confirm.
                    case ConnectDialog.STATE_DELETE_PIC: //删除图片文件夹
                        owner.selectListener.onSelected(ConnectDialog.STATE_DELETE_PIC);
                        owner.dismiss();
                        break;
                    case ConnectDialog.STATE_DELETE_VIDEO: //删除视频文件夹
                        owner.selectListener.onSelected(ConnectDialog.STATE_DELETE_VIDEO);
                        owner.dismiss();
                        break;
                    case ConnectDialog.STATE_FORMAT_SD: //格式化SD卡
                        owner.selectListener.onSelected(ConnectDialog.STATE_FORMAT_SD);
                        owner.dismiss();
                        break;
                }
                break;
        }
    }
}
