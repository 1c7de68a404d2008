/*
 * On a MediaPlayer error, calls ShowVideoFile's startPlayback(0) and then marks it as not playing.
 */
package com.valrira.smarteye.dvr;

import android.media.MediaPlayer;

/**
 * 查看视频文件界面 的 播放失败 监听器(内部)
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final ShowVideoFile owner;

    VideoErrorListener(ShowVideoFile showVideo) {
        this.owner = showVideo;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        owner.startPlayback(0);
        owner.playing = false;
        // Returning false lets MediaPlayer also call its completion listener.
        return false;
    }
}
