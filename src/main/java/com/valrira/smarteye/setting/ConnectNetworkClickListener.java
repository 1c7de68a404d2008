/*
 * Validates the access point name and password fields on the ConnectNetwork screen and, once they
 * pass, starts switching the phone's Wi-Fi. The checks run in order: name, password, password
 * length, confirmation, then match. The first failure shows a toast and moves focus to the field
 * at fault. On success it shows a progress dialog and stores the name and password in ConfigStore.
 * It then turns off an enabled hotspot, and either turns Wi-Fi on or drops the current network.
 */
package com.valrira.smarteye.setting;

import android.view.View;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.ProgressDialogFragment;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.WifiConnector;
import com.valrira.smarteyelibrary.util.TextUtil;

/**
 * 配置网络界面点击监听.
 */
class ConnectNetworkClickListener implements View.OnClickListener {
    final ConnectNetwork activity;

    ConnectNetworkClickListener(ConnectNetwork activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The entered values are written to the activity fields before validation, so those fields
        // hold the latest input even when a check fails.
        activity.ssid = activity.apNameInput.getText().toString();
        activity.wifiPassword = activity.apPasswordInput.getText().toString();
        String wifiPasswordConfirm = activity.apPasswordConfirmInput.getText().toString();

        if (TextUtil.isEmpty(activity.ssid)) {
            Toaster.showToast(activity.getResources().getString(R.string.set_network_ap_name_null));
            // setFocusable and setFocusableInTouchMode make the field able to take focus in touch
            // mode before requestFocus is called.
            activity.apNameInput.setFocusable(true);
            activity.apNameInput.setFocusableInTouchMode(true);
            activity.apNameInput.requestFocus();
        } else if (TextUtil.isEmpty(activity.wifiPassword)) {
            Toaster.showToast(
                    activity.getResources()
                            .getString(R.string.set_network_ap_password1_null));
            activity.apPasswordInput.setFocusable(true);
            activity.apPasswordInput.setFocusableInTouchMode(true);
            activity.apPasswordInput.requestFocus();
        } else if (activity.wifiPassword.length() < 8) {
            Toaster.showToast(activity.getResources()
                    .getString(R.string.set_network_password_contains8length));
            activity.apPasswordInput.setFocusable(true);
            activity.apPasswordInput.setFocusableInTouchMode(true);
            activity.apPasswordInput.requestFocus();
        } else if (TextUtil.isEmpty(wifiPasswordConfirm)) {
            Toaster.showToast(activity.getResources()
                    .getString(R.string.set_network_ap_password2_null));
            activity.apPasswordConfirmInput.setFocusable(true);
            activity.apPasswordConfirmInput.setFocusableInTouchMode(true);
            activity.apPasswordConfirmInput.requestFocus();
        } else if (!wifiPasswordConfirm.equals(activity.wifiPassword)) {
            Toaster.showToast(activity.getResources()
                    .getString(R.string.set_network_password_net_matching));
            activity.apPasswordConfirmInput.setFocusable(true);
            activity.apPasswordConfirmInput.setFocusableInTouchMode(true);
            activity.apPasswordConfirmInput.requestFocus();
        } else {
            // The dialog is shown before any Wi-Fi change. ConnectNetworkHandler later calls dismiss()
            // on this same connectDialog.
            activity.connectDialog = new ProgressDialogFragment();
            activity.connectDialog.show(
                    activity.getSupportFragmentManager(), "dialog");
            // The credentials are saved before any hotspot or Wi-Fi change, so they stay stored
            // even if those steps do not complete.
            ConfigStore.getInstance().setApSsid(activity.ssid);
            ConfigStore.getInstance().setApPassword(activity.wifiPassword);
            // 关闭已开启的热点
            activity.networkHelper = new WifiConnector(
                    activity.wifiManager);
            if (activity.networkHelper.isHotspotEnabled()) {
                activity.networkHelper.disableHotspot();
            }

            // 配置网络
            if (!activity.wifiManager.isWifiEnabled()) {
                // When Wi-Fi was off, this branch only asks for it to be enabled; no network is
                // removed or disconnected here.
                activity.wifiManager.setWifiEnabled(true);
            } else {
                // If the current connection's SSID contains "YHAP", that network is removed and
                // the configuration is saved before the disconnect below.
                if (activity.wifiManager.getConnectionInfo().getSSID().contains("YHAP")) {
                    activity.wifiManager.removeNetwork(activity.wifiManager
                            .getConnectionInfo().getNetworkId());
                    activity.wifiManager.saveConfiguration();
                }
                // The current network is disabled before disconnect so that the system does not
                // rejoin it automatically.
                activity.wifiManager
                        .disableNetwork(activity.wifiManager.getConnectionInfo()
                                .getNetworkId());
                activity.wifiManager.disconnect();

            }
        }
    }
}
