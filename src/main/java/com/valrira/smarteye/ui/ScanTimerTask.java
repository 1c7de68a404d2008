/*
 * Timer task that refreshes the owner's scan results each run. On the first non-empty list it
 * sends message 3 to the owner's handler and cancels the timer, ending the polling.
 */
package com.valrira.smarteye.ui;

import java.util.Timer;
import java.util.TimerTask;

class ScanTimerTask extends TimerTask {
    final ProgressDialogFragment owner;
    final Timer timer;

    ScanTimerTask(ProgressDialogFragment progressDialogFragment, Timer timer) {
        owner = progressDialogFragment;
        this.timer = timer;
    }

    @Override
    public void run() {
        owner.refreshScanResults();
        if (owner.scanResults.size() != 0) {
            owner.handler.sendEmptyMessage(3);
            timer.cancel();
        }
    }
}
