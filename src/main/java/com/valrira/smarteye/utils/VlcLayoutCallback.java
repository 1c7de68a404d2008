/*
 * Implements libVLC's video-output callback only to capture the media length. Each new layout
 * copies player.getLength() into the owner's lengthMs, which VlcEventListener needs before it
 * reports progress. Any exception is logged, and the other callbacks do nothing.
 */
package com.valrira.smarteye.utils;

import android.util.Log;

import org.videolan.libvlc.IVLCVout;

class VlcLayoutCallback implements IVLCVout.Callback {
    final VlcVideoPlayer owner;

    VlcLayoutCallback(VlcVideoPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onHardwareAccelerationError(IVLCVout vout) {
    }

    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
        try {
            owner.lengthMs = owner.player.getLength();
            return;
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
}
