/*
 * Toggles playback of ShowVideoFile from its play button. Pausing pauses the player and the
 * ticker. Playing resumes the existing player, or, when there is none, builds a new one that
 * starts at resumePosition.
 */
package com.valrira.smarteye.dvr;

import android.util.Log;
import android.view.View;

import com.valrira.smarteye.R;

class ShowVideoFilePlayListener implements  View.OnClickListener{
	final ShowVideoFile file;

	ShowVideoFilePlayListener(ShowVideoFile file) {
		this.file = file;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play :
			Log.e("ShowVideoFile","isPlaying = "+file.playing);
			if (file.playing) {
				file.mediaPlayer.pause();
				file.playing = false;
				file.playButton.setImageResource(R.drawable.video_play);
				file.progressUpdater.pause();
			} else {
				Log.e("ShowVideoFile","mediaPlayer = "+file.mediaPlayer);
				if (file.mediaPlayer == null) {
					file.startPlayback(file.resumePosition);
				} else {
					file.mediaPlayer.start();
					file.playing = true;
					file.progressUpdater.resume();
				}
				// After startPlayback, the pause icon is shown only if a player now exists. A
				// missing or unopenable file leaves mediaPlayer null.
				if (file.mediaPlayer != null)
					file.playButton.setImageResource(R.drawable.video_pause);
			}
			break;
		}	
	}
}
