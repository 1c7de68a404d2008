/*
 * Handles photo results for AdasFragment by what code. Codes 0 to 3 re-enable the photo button and
 * toast success, error, cancellation or an empty result. Codes 5 to 9, the storage errors posted
 * from onEvent, only re-enable it, and code 4 or any other code does nothing.
 */
package com.valrira.smarteye;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.ui.Toaster;

class AdasFragmentHandler extends Handler {
    final AdasFragment fragment;

    AdasFragmentHandler(AdasFragment adasFragment) {
        fragment = adasFragment;
    }


    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                fragment.setCameraEnabled(true);
                Toaster.showToast(fragment.getResources().getString(R.string.photo_download_succeed));
                return;

            case 1:
                fragment.setCameraEnabled(true);
                Toaster.showToast(fragment.getResources().getString(R.string.photo_download_abnormal));
                return;

            case 2:
                fragment.setCameraEnabled(true);
                Toaster.showToast(fragment.getResources().getString(R.string.photo_download_cancel));
                return;

            case 3:
                fragment.setCameraEnabled(true);
                Toaster.showToast(fragment.getResources().getString(R.string.photo_download_null));
                return;

            // Recording and photo storage errors (5 to 9) show nothing here; the button is simply
            // enabled again.
            case 5:
                fragment.setCameraEnabled(true);
                return;

            case 6:
                fragment.setCameraEnabled(true);
                return;

            case 7:
                fragment.setCameraEnabled(true);
                return;

            case 8:
                fragment.setCameraEnabled(true);
                return;

            case 9:
                fragment.setCameraEnabled(true);
                return;
        }

    }
}
