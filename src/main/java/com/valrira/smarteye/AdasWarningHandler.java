/*
 * Draws the ADAS detection results that onEvent posts. With ADAS switched off it only redraws.
 * Otherwise it sizes the overlay by previewVisible, copies the player's playing state and routes
 * the payload by what (0 ScanState, 1 AdasDetectionData, 2 Position) before redrawing.
 */
package com.valrira.smarteye;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.entity.AdasDetectionData;
import com.valrira.smarteye.entity.Position;
import com.valrira.smarteye.entity.ScanState;
import com.valrira.smarteye.utils.AdasConfig;

class AdasWarningHandler extends Handler {
    final AdasFragment fragment;

    AdasWarningHandler(AdasFragment adasFragment) {
        fragment = adasFragment;
    }

    public void handleMessage(Message message) {
        if (!AdasConfig.getInstance().isAdasFunctionOpen()) {
            fragment.warningView.invalidate();
        } else {
            // A visible preview gets setMatchParent(false) and a hidden one setMatchParent(true).
            if (fragment.previewVisible) {
                fragment.warningView.setMatchParent(false);
            } else {
                fragment.warningView.setMatchParent(true);
            }
            if (MainActivity.sharedClient != null)
                fragment.warningView.setPlaying(MainActivity.sharedClient.playing);
            // Other codes skip the setters and only redraw. A payload of the wrong type throws
            // ClassCastException.
            if (message.what == 0) {
                fragment.warningView.setLdwParam((ScanState) message.obj);
            } else if (message.what == 1) {
                fragment.warningView.setFcwParam((AdasDetectionData) message.obj);
            } else if (message.what == 2) {
                fragment.warningView.setCarRunInfo((Position) message.obj);
            }
            fragment.warningView.invalidate();
        }
    }
}
