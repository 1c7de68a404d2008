/*
 * Drives seeking in NetworkVideoPlay's player from a SeekBar, through the activity's shared
 * mediaPlayer, videoLength and playButton. Dragging pauses playback and shows the play icon, and
 * releasing resumes it and shows the pause icon. In between, only changes made by the user move
 * the player's time.
 */
package com.valrira.smarteye.dvr;

import android.util.Log;
import android.widget.SeekBar;

import com.valrira.smarteye.R;

class NetworkVideoPlaySeekListener implements SeekBar.OnSeekBarChangeListener{

	final NetworkVideoPlay play;

	NetworkVideoPlaySeekListener(NetworkVideoPlay video) {
		play = video;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		try {
			// A videoLength of 0 disables seeking. Progress is clamped to it, e.g. progress 9000
			// with videoLength 8000 seeks to 8000.
			if (play.mediaPlayer.isSeekable() && play.videoLength != 0L)
			{
				int seekTo = progress;
				if (seekTo > play.videoLength)
					seekTo = (int) play.videoLength;

				// Progress set from code still passes the checks above, but it never seeks.
				if (fromUser) {
					play.mediaPlayer.setTime(seekTo);
				}
			}
		}
		catch (Exception e){
			// Any exception thrown while seeking is logged and ignored, so the bar keeps
			// responding.
			Log.d("vlc-time",e.toString());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		play.mediaPlayer.pause();
		play.playButton.setImageResource(R.drawable.video_play);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		play.mediaPlayer.play();
		play.playButton.setImageResource(R.drawable.video_pause);
	}
}
