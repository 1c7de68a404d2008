/*
 * Handles touches on the two log checkboxes of LogcatInfo by sending switch commands through
 * NetworkService when the finger lifts, rather than toggling the boxes itself. Returning true
 * consumes every event, so the checkboxes' own click handling does not run and their state is left
 * to code such as LogcatStateHandler.
 */
package com.valrira.smarteye.setting;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.Toaster;

/**
 * 设置触摸监听.
 */
class LogcatTouchListener implements View.OnTouchListener {
    final LogcatInfo activity;

    LogcatTouchListener(LogcatInfo activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.log_type_immediately:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.e("LogcatInfo", "触摸即时开关");
                    // Realtime logging can only be requested while continuous logging is
                    // unchecked; while continuous is checked, a toast is shown instead.
                    if (activity.continueCheckBox.isChecked()) {
                        Toaster.showToast(R.string.set_logcat_colse_continue);
                    } else {
                        // A touch on a realtime box that is already checked sends nothing.
                        if (!activity.immediatelyCheckBox.isChecked()) {
                            NetworkService.sendImmediateLogSwitch(true);
                        }
                    }
                }
                break;
            case R.id.log_type_continue:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.e("LogcatInfo", "触摸连续开关");
                    // The continuous switch sends the opposite of the box's current state; for
                    // example, a checked box sends false.
                    if (activity.continueCheckBox.isChecked()) {
                        NetworkService.sendContinuousLogSwitch(false);
                    } else {
                        NetworkService.sendContinuousLogSwitch(true);
                    }
                }
                break;
            default:
                break;

        }

        return true;
    }
}
