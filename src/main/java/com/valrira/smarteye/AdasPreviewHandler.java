/*
 * Runs preview steps for AdasFragment by what code. 0 marks the preview hidden and tells the
 * activity, but only if it was visible. 1 shows a loading ConnectDialog and starts playback, and 2
 * stops it. 3 sets the warning overlay's invalidate flag and redraws it, two seconds after a tap
 * scheduled it.
 */
package com.valrira.smarteye;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.valrira.smarteye.ui.ConnectDialog;

class AdasPreviewHandler extends Handler {
    final AdasFragment fragment;

    AdasPreviewHandler(AdasFragment adasFragment) {
        fragment = adasFragment;
    }


    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (fragment.previewVisible) {
                    fragment.previewVisible = false;
                    fragment.callback.setPreviewVisible(false);
                }
                break;

            case 1:
                ConnectDialog connectdialog = new ConnectDialog();
                connectdialog.showWithState(ConnectDialog.STATE_PREVIEW_LOADING);
                connectdialog.setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme);
                connectdialog.show(fragment.getFragmentManager(), "loadPreview");
                fragment.startPreview();
                break;

            case 2:
                fragment.stopPreview();
                break;

            case 3:
                Log.e("FragmentADAS", "adas 2秒未收到数据");
                fragment.warningView.setInvalidate(true);
                fragment.warningView.invalidate();
                break;
        }
    }
}
