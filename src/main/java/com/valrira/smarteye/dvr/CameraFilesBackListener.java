/*
 * Closes the CameraFiles screen by calling finish on it when the back view is clicked.
 */
package com.valrira.smarteye.dvr;

import android.view.View;

class CameraFilesBackListener implements View.OnClickListener{

	final CameraFiles files;

	CameraFilesBackListener(CameraFiles file) {
		files = file;
	}

	@Override
	public void onClick(View v) {
		files.finish();
	}
}
