/*
 * Runs on ConnectDialog's Timer thread and polls whether the folder for actionType is empty. Once
 * it is, the task reports through connectListener, cancels and clears the timer, and dismisses.
 */
package com.valrira.smarteye.ui;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask {

    final ConnectDialog owner;

    ConnectTimeoutTask(ConnectDialog connectDialog) {
        owner = connectDialog;
    }

    @Override
    public void run() {

        if (owner.isFolderEmpty(owner.actionType)) {
            owner.connectListener.onConnected();
            owner.timer.cancel();
            owner.timer = null;
            owner.dismiss();
        }
    }

}
