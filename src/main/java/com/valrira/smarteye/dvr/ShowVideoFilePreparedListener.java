/*
 * Once ShowVideoFile's player is prepared, this starts it and seeks to the saved position. It then
 * sets the seek bar's max to the duration in milliseconds, starts and resumes the ticker, and sets
 * playing.
 */
package com.valrira.smarteye.dvr;

import android.media.MediaPlayer;
import android.util.Log;

class ShowVideoFilePreparedListener implements MediaPlayer.OnPreparedListener{
	final ShowVideoFile file;
	final int position;

	ShowVideoFilePreparedListener(ShowVideoFile file, int startPosition) {
		this.file = file;
		position = startPosition;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// 通过onPrepared播放
		Log.i("ShowVideoFile", "装载完成");
		file.mediaPlayer.start();
		file.mediaPlayer.seekTo(position);
		file.seekBar.setMax(file.mediaPlayer.getDuration());
		file.progressUpdater.start();
		file.progressUpdater.resume();
		file.playing = true;
	}
}
