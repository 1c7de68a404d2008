package com.valrira.smarteye.dvr;

import android.util.Log;

import org.videolan.libvlc.IVLCVout;

/**
 * @ClassName: VlcLayoutCallback
 * @Description: VLC播放页面大小回调
 */
class VlcLayoutCallback implements IVLCVout.Callback {
    final NetworkVideoPlay instance;

    VlcLayoutCallback(NetworkVideoPlay instance) {
        this.instance = instance;
    }

    /**
     * videoLength takes the media length in milliseconds and becomes the seek bar maximum.
     * videoWidth and videoHeight receive width and height. Any exception is only logged.
     */
    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight,
                            int sarNum, int sarDen) {
        // 获取视频时长并记录画面大小
        try {
            instance.videoLength = instance.mediaPlayer.getLength();
            // The int cast wraps for lengths above Integer.MAX_VALUE ms.
            instance.seekBar.setMax((int) instance.videoLength);
            instance.videoWidth = width;
            instance.videoHeight = height;
        } catch (Exception e) {
            Log.d("vlc-newlayout", e.toString());
        }
    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {
    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vlcVout) {

    }

}
