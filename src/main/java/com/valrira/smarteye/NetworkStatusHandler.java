/*
 * Turns numeric status codes sent to MainActivity into on-screen feedback: an error dialog for
 * connection or SD-card problems, or a toast when the connection is gained or lost. It reads and
 * replaces the activity's progressDialog and errorDialog fields directly, so those fields are
 * state shared with MainActivity. Codes 0 and 5 to 9 each build a fresh ErrorDialogFragment with
 * their own error constant and fragment tag. Code 1 also asks NetworkService for the GPS state,
 * and code 2 only shows a toast.
 */
package com.valrira.smarteye;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.ErrorDialogFragment;
import com.valrira.smarteye.ui.Toaster;

class NetworkStatusHandler extends Handler {

	/**
	 * The switch needs this activity reference to reach the activity's dialog fields, its
	 * resources and its fragment manager.
	 */
	final MainActivity activity;
	NetworkStatusHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Every message first clears the stored progress dialog and error fragment, so errorDialog
	 * holds at most one error dialog at a time.
	 */
	@Override
	public void handleMessage(Message message) {
		
		// 关闭已有的弹框
		if(this.activity.progressDialog != null) {
			this.activity.progressDialog.dismiss();
			// Nulling the field after dismissing means a later message skips the null check and
			// never dismisses the same dialog twice.
			this.activity.progressDialog = null;
		}
		
		// 关闭错误提示
		if(this.activity.errorDialog != null) {
			this.activity.errorDialog.dismiss();
			this.activity.errorDialog = null;
		}
		
		// Codes 3 and 4, and any other value, match no case, so such a message only closes the
		// open dialogs.
		switch (message.what) {
			case 0:
				this.activity.errorDialog = new ErrorDialogFragment();
				this.activity.errorDialog.showErrorDialog(ErrorDialogFragment.ERROR_CONNECT);
				// Each error case uses a different fragment tag, so the tag tells which error
				// dialog is on screen.
				this.activity.errorDialog.show(this.activity.getSupportFragmentManager(), "network");
				
				break;
				
			case 1:
				Toaster.showToast(this.activity.getResources().getString(R.string.network_connect_have));
				// The GPS state is requested as soon as the connection is reported.
				NetworkService.requestGpsState();
				break;
				
			case 2:
				Toaster.showToast(this.activity.getResources().getString(R.string.network_connect_null));
				break;
			
			case 5:
				this.activity.errorDialog = new ErrorDialogFragment();
				this.activity.errorDialog.showErrorDialog(ErrorDialogFragment.ERROR_NO_SD_CARD);
				this.activity.errorDialog.show(this.activity.getSupportFragmentManager(), "recordingStatusNothaveCard");
				break;
				
			case 6:
				this.activity.errorDialog = new ErrorDialogFragment();
				this.activity.errorDialog.showErrorDialog(ErrorDialogFragment.ERROR_SD_LOCKED);
				this.activity.errorDialog.show(this.activity.getSupportFragmentManager(), "recordingStatusLockFile");
				break;
				
			case 7:
				this.activity.errorDialog = new ErrorDialogFragment();
				this.activity.errorDialog.showErrorDialog(ErrorDialogFragment.ERROR_SD_FULL);
				this.activity.errorDialog.show(this.activity.getSupportFragmentManager(), "recordingStatusNothaveStorage");
				break;
			case 8:
				this.activity.errorDialog = new ErrorDialogFragment();
				this.activity.errorDialog.showErrorDialog(ErrorDialogFragment.ERROR_PHOTO_SD_FULL);
				this.activity.errorDialog.show(this.activity.getSupportFragmentManager(), "cameraStatusNothaveStorage");
				break;
			case 9:
				this.activity.errorDialog = new ErrorDialogFragment();
				this.activity.errorDialog.showErrorDialog(ErrorDialogFragment.ERROR_PHOTO_NO_SD);
				this.activity.errorDialog.show(this.activity.getSupportFragmentManager(), "cameraStatusNothaveCard");
				break;

		}
	}
}
