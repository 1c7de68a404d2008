/*
 * Refreshes ShowVideoFile's seek bar and time label on each message 1, the message PlaybackTicker
 * sends every 500 ms. The label reads current/total, both formatted by TimeFormatter.
 */
package com.valrira.smarteye.dvr;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.utils.TimeFormatter;

/**
 * 文件：ShowVideoFile.java 内 handler 的实现
 */
class VideoProgressHandler extends Handler {
    final ShowVideoFile owner;

    VideoProgressHandler(ShowVideoFile showVideoFile) {
        owner = showVideoFile;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // 更新进度条和播放时间
                if (owner.mediaPlayer != null) {
                    owner.seekBar.setProgress(owner.mediaPlayer.getCurrentPosition());
                    owner.timeText.setText(TimeFormatter.formatTime(owner.mediaPlayer
                            .getCurrentPosition()) + "/" + TimeFormatter.formatTime(owner.mediaPlayer.getDuration()));
                }
                break;
            default:
                break;
        }
    }
}
