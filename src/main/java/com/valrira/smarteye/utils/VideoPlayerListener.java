/*
 * Receives playback time in milliseconds and as text, and playback end.
 */
package com.valrira.smarteye.utils;

public interface VideoPlayerListener {
  void onProgress(int timeChanged);

  void onPlaybackEnd();

  void onTimeText(String formattedTime);
}
