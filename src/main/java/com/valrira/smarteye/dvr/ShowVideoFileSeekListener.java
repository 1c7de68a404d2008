/*
 * Seeks ShowVideoFile's player to the position the user drags to, in milliseconds because the
 * bar's max is the duration. Nothing seeks while paused or before preparing, and touch start and
 * stop do nothing.
 */
package com.valrira.smarteye.dvr;

import android.widget.SeekBar;

class ShowVideoFileSeekListener implements SeekBar.OnSeekBarChangeListener{
	final ShowVideoFile file;

	ShowVideoFileSeekListener(ShowVideoFile file) {
		this.file = file;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(file.mediaPlayer != null && file.playing){
			if (fromUser) {
				file.mediaPlayer.seekTo(progress);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
