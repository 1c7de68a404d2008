/*
 * Logs surface lifecycle events for ShowVideoFile. If the surface is destroyed while the video
 * plays, this saves the current position into resumePosition and stops the player. The player is
 * not released, and playing is left unchanged.
 */
package com.valrira.smarteye.dvr;

import android.util.Log;
import android.view.SurfaceHolder;

class ShowVideoFileSurfaceCallback implements SurfaceHolder.Callback{
	final ShowVideoFile file;

	ShowVideoFileSurfaceCallback(ShowVideoFile file) {
		this.file = file;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Log.i("ShowVideoFile", "SurfaceHolder 大小被改变");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i("ShowVideoFile", "SurfaceHolder 被创建");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i("ShowVideoFile", "SurfaceHolder 被销毁");
		if(file.mediaPlayer!=null&&file.mediaPlayer.isPlaying()){
			file.resumePosition = file.mediaPlayer.getCurrentPosition();
			file.mediaPlayer.stop();
		}
	}
}
