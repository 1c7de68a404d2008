package com.valrira.smarteye.utils;

import android.util.Log;

class VlcEventListener implements org.videolan.libvlc.MediaPlayer.EventListener {
    final VlcVideoPlayer owner;

    VlcEventListener(VlcVideoPlayer owner) {
        this.owner = owner;
    }

    public void handleEvent(org.videolan.libvlc.MediaPlayer.Event event) {
        try {
            // Only time events with nonzero times within the known length are forwarded, so
            // nothing is reported while lengthMs is 0.
            if (event.type == org.videolan.libvlc.MediaPlayer.Event.TimeChanged
                    && event.getTimeChanged() != 0L && owner.lengthMs != 0L && event.getTimeChanged() <= owner.lengthMs) {
                owner.listener.onProgress((int) event.getTimeChanged());
                owner.listener.onTimeText(TimeFormatter.formatTime((int) event.getTimeChanged()));
            }
            // The end event carries no time, so it is reported on its own.
            if (event.type == org.videolan.libvlc.MediaPlayer.Event.EndReached) {
                owner.listener.onPlaybackEnd();
            }
        } catch (Exception e) {
            Log.d("vlc-event", e.toString());
        }
    }

    @Override
    public void onEvent(org.videolan.libvlc.MediaPlayer.Event event) {
        handleEvent(event);
    }
}
