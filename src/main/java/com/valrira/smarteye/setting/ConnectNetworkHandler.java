/*
 * Reports the result of a connect attempt on the ConnectNetwork screen. Each message closes the
 * progress dialog, and code 0 also shows the connection error dialog.
 */
package com.valrira.smarteye.setting;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.ui.ErrorDialogFragment;

class ConnectNetworkHandler extends Handler {
    final ConnectNetwork activity;

    ConnectNetworkHandler(ConnectNetwork activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message goes to connectDialog first, if the connect click created one.
        if (activity.connectDialog != null) {
            activity.connectDialog.dismiss();
        }

        // Any code other than 0 only closes the dialog and gives no further feedback.
        if (msg.what == 0) {
            ErrorDialogFragment dialog = new ErrorDialogFragment();
            dialog.showErrorDialog(ErrorDialogFragment.ERROR_CONNECT);
            dialog.show(
                    activity.getSupportFragmentManager(), "network");

        }
    }
}
