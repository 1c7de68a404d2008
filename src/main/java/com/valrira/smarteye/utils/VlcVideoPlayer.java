/*
 * Wraps a libVLC MediaPlayer that plays one URL on a SurfaceView. setupPlayer must run first,
 * because it creates the player and video output that every other method uses. It registers a
 * VlcLayoutCallback that fills lengthMs and a VlcEventListener that forwards progress and end
 * events to listener. play and pause act only when the player is not already in the target state,
 * and keep playing in step with it.
 */
package com.valrira.smarteye.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class VlcVideoPlayer {
  private IVLCVout vout;
  private IVLCVout.Callback voutCallback;
  private MediaPlayer.EventListener eventListener;

  SurfaceView surfaceView;
  Context context;
  public boolean playing;

  VideoPlayerListener listener;

  /**
   * Stays 0 until the first layout callback reads the media length; while it is 0,
   * VlcEventListener reports no progress.
   */
  long lengthMs = 0;

  MediaPlayer player;
  String mediaUrl;

  public VlcVideoPlayer(Context context, String videoURL) {
    this.context = context;
    mediaUrl = videoURL;
  }

  public void play() {
    if (!player.isPlaying()) {
      Log.e("VLCVideoPlay", "播放vlc");
      player.play();
      playing = true;
    }
  }

  public void setVolume(int volume) {
    player.setVolume(volume);
  }

  public void setupPlayer(SurfaceView surfaceView) {
    Log.e("VLCVideoPlay", "地址  " + mediaUrl);
    Log.e("VLCVideoPlay", "上下文  " + context);
    this.surfaceView = surfaceView;
    SurfaceHolder holder = this.surfaceView.getHolder();
    LibVLC libvlc = LibVlcProvider.getLibVlc(null);
    holder.setKeepScreenOn(true);

    //Create media player
    player = new MediaPlayer(libvlc);
    vout = player.getVLCVout();
    voutCallback = new VlcLayoutCallback(this);
    vout.addCallback(voutCallback);
    vout.setVideoView(this.surfaceView);
    vout.attachViews();

    Media media = new Media(libvlc, Uri.parse(mediaUrl));
    player.setMedia(media);
    // The player keeps its own reference to the media.
    media.release();
    eventListener = new VlcEventListener(this);
    player.setEventListener(eventListener);
  }

  public void pause() {
    if (player.isPlaying()) {
      player.pause();
      Log.e("VLCVideoPlay", "暂停vlc");
      playing = false;
    }
  }

  /**
   * Removing the callback and the event listener stops any further length updates and listener
   * calls; release runs this before freeing the player.
   */
  public void detachFromView() {
    if (player.isPlaying()) {
      player.pause();
    }
    playing = false;
    vout.detachViews();
    vout.removeCallback(voutCallback);

    player.setEventListener(null);
  }

  public void release() {
    detachFromView();
    player.release();
  }
}
