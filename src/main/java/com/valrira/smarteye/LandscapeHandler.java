/*
 * Drives the DVRLandscape screen by what code. 0 shows a loading ConnectDialog and starts its
 * stream muted, 1 refreshes the recording indicator from DvrConfig, and 2 refreshes the SD card
 * check from DvrConfig. Other codes are ignored.
 */
package com.valrira.smarteye;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;

import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.utils.DvrConfig;

class LandscapeHandler extends Handler {
    final DVRLandscape landscape;

    LandscapeHandler(DVRLandscape dvrLandscape) {
        landscape = dvrLandscape;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                ConnectDialog connectDialog = new ConnectDialog();
                connectDialog.showWithState(ConnectDialog.STATE_PREVIEW_LOADING);
                connectDialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
                connectDialog.show(landscape.getSupportFragmentManager(), "loadPreview");
                // Here the volume is set to 0 before play, so the stream starts muted;
                // streamClient must already exist.
                landscape.streamClient.setVolume(0);
                landscape.streamClient.play();
                return;

            case 1:
                landscape.updateShineUi(DvrConfig.getInstance().isDvrRecordState());
                return;

            case 2:
                landscape.setSdCardChecked(DvrConfig.getInstance().isTFCardExists());
                return;
        }

    }
}
