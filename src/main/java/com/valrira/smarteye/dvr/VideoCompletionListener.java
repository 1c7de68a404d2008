/*
 * When playback reaches the end, stops ShowVideoFile's progress ticker and then its playback.
 */
package com.valrira.smarteye.dvr;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 查看视频文件界面 的 播放完毕 监听器(内部)
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final ShowVideoFile owner;

    VideoCompletionListener(ShowVideoFile showVideo) {
        this.owner = showVideo;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("ShowVideoFile", "播放完毕");
        // Ending the ticker first means its loop stops, and a later start makes a new thread.
        owner.progressUpdater.setRunning(false);
        owner.stopPlayback();// 播放完则停止
    }
}
