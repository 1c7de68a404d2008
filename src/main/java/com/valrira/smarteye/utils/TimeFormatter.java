/*
 * Formats a millisecond count as HH:MM:SS with two-digit zero padding; leftover milliseconds are
 * dropped and hours do not wrap, so 3725999 gives 01:02:05 and 360000000 gives 100:00:00.
 */
package com.valrira.smarteye.utils;

public class TimeFormatter {
  public static String formatTime(int msec) {
    String timeStr;
    int hour = msec / (60 * 60 * 1000);
    msec = msec - (hour * 60 * 60 * 1000);
    int min = msec / (60 * 1000);
    msec = msec - (min * 60 * 1000);
    int second = msec / 1000;
    if (hour < 10) {
      timeStr = "0" + String.valueOf(hour);
    } else {
      timeStr = String.valueOf(hour);
    }
    timeStr += ":";
    if (min < 10) {
      timeStr += "0" + String.valueOf(min);
    } else {
      timeStr += String.valueOf(min);
    }
    timeStr += ":";
    if (second < 10) {
      timeStr += "0" + String.valueOf(second);
    } else {
      timeStr += String.valueOf(second);
    }

    return timeStr;
  }
}
