/*
 * When the title back button is clicked, releases the player through stopPlayback, then finishes
 * ShowVideoFile.
 */
package com.valrira.smarteye.dvr;

import android.view.View;

class ShowVideoFileBackListener implements View.OnClickListener{

	final ShowVideoFile file;

	ShowVideoFileBackListener(ShowVideoFile file) {
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		file.stopPlayback();
		file.finish();
	}
}
