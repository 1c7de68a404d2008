/*
 * Handles photo and storage results for the DVRLandscape screen by what code, with the same
 * numbering AdasFragmentHandler uses. Codes 0 to 3 re-enable the camera button and toast success,
 * error, cancellation or an empty result. Codes 5 to 9 re-enable it and open an
 * ErrorDialogFragment for the matching storage error, and any other code does nothing.
 */
package com.valrira.smarteye;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.ui.ErrorDialogFragment;
import com.valrira.smarteye.ui.Toaster;

class LandscapeDownloadHandler extends Handler {
    final DVRLandscape landscape;

    LandscapeDownloadHandler(DVRLandscape dvrLandscape) {
        landscape = dvrLandscape;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            // Codes 0 to 3 are photo download results; code 4 has no case and falls through the
            // switch with no effect.
            case 0:
                // Every case enables the button first, so it is usable again whatever message
                // follows.
                landscape.setCameraButtonEnabled(true);
                Toaster.showToast(landscape.getResources().getString(R.string.photo_download_succeed));
                break;

            case 1:
                landscape.setCameraButtonEnabled(true);
                Toaster.showToast(landscape.getResources().getString(R.string.photo_download_abnormal));
                break;

            case 2:
                landscape.setCameraButtonEnabled(true);
                Toaster.showToast(landscape.getResources().getString(R.string.photo_download_cancel));
                break;

            case 3:
                landscape.setCameraButtonEnabled(true);
                Toaster.showToast(landscape.getResources().getString(R.string.photo_download_null));
                break;

            // Recording errors come first: 5 no card, 6 locked card, 7 full card, going by the
            // ErrorDialogFragment constants each case passes.
            case 5:
                landscape.setCameraButtonEnabled(true);
                // Each error replaces landscape.dialog, so only the newest dialog stays referenced
                // there. The showErrorDialog values map as 5→2, 6→3, 7→4, 8→5, 9→6, and the tag differs
                // per code.
                landscape.dialog = new ErrorDialogFragment();
                landscape.dialog.showErrorDialog(ErrorDialogFragment.ERROR_NO_SD_CARD);
                landscape.dialog.show(landscape.getSupportFragmentManager(), "recordingStatusNothaveCard");
                break;

            case 6:
                landscape.setCameraButtonEnabled(true);
                landscape.dialog = new ErrorDialogFragment();
                landscape.dialog.showErrorDialog(ErrorDialogFragment.ERROR_SD_LOCKED);
                landscape.dialog.show(landscape.getSupportFragmentManager(), "recordingStatusLockFile");
                break;

            case 7:
                landscape.setCameraButtonEnabled(true);
                landscape.dialog = new ErrorDialogFragment();
                landscape.dialog.showErrorDialog(ErrorDialogFragment.ERROR_SD_FULL);
                landscape.dialog.show(landscape.getSupportFragmentManager(), "recordingStatusNothaveStorage");
                break;

            // 8 and 9 are the photo storage errors, full card and no card.
            case 8:
                landscape.setCameraButtonEnabled(true);
                landscape.dialog = new ErrorDialogFragment();
                landscape.dialog.showErrorDialog(ErrorDialogFragment.ERROR_PHOTO_SD_FULL);
                landscape.dialog.show(landscape.getSupportFragmentManager(), "cameraStatusNothaveStorage");
                break;

            case 9:
                landscape.setCameraButtonEnabled(true);
                landscape.dialog = new ErrorDialogFragment();
                landscape.dialog.showErrorDialog(ErrorDialogFragment.ERROR_PHOTO_NO_SD);
                landscape.dialog.show(landscape.getSupportFragmentManager(), "cameraStatusNothaveCard");
                break;
        }

    }
}
