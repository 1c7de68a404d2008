/*
 * Mirrors VLC playback progress onto NetworkVideoPlay's seek bar and time label, and rewinds and
 * stops the player when its state reads 6. It acts only when the event's time and videoLength, set
 * by VlcLayoutCallback, are both non-zero and the time does not exceed the length. Any exception
 * is logged and swallowed.
 */
package com.valrira.smarteye.dvr;

import android.util.Log;

import com.valrira.smarteye.R;
import com.valrira.smarteye.utils.TimeFormatter;

import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.VLCEvent;

/**
 * @ClassName: VlcEventListener
 * @Description: Vlc播放事件监听
 */
class VlcEventListener implements MediaPlayer.EventListener {
    final NetworkVideoPlay instance;


    VlcEventListener(NetworkVideoPlay instance) {
        super();
        this.instance = instance;
    }


    /**
     * 播放事件监听
     */
    public void handleEvent(MediaPlayer.Event event) {
        try {
            // 播放时间和视频时长有效时更新进度
            if (event.getTimeChanged() != 0 && instance.videoLength != 0) {
                if (event.getTimeChanged() <= instance.videoLength) {
                    instance.seekBar.setProgress((int) event.getTimeChanged());
                    instance.timeText.setText(
                            TimeFormatter.formatTime((int) event.getTimeChanged()) + "/" + TimeFormatter.formatTime((int) instance.videoLength));
                    if (instance.mediaPlayer.getPlayerState() == 6) {
                        Log.e("NetworkVideoPlay", "播放完成");
                        // 播放完成后恢复状态
                        instance.seekBar.setProgress(0);
                        instance.mediaPlayer.setTime(0);
                        instance.mediaPlayer.stop();
                        // 设置播放图标
                        instance.playButton.setImageResource(R.drawable.video_play);
                    }
                }
            }
        } catch (Exception e) {
            Log.d("vlc-event", e.toString());
        }
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // Every player event goes through handleEvent, whose try block keeps exceptions inside the
        // listener.
        handleEvent(event);
    }
}
