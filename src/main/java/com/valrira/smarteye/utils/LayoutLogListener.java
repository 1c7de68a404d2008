/*
 * One-shot global layout listener. On the first layout pass it unregisters itself, logs the view's
 * height and width, and broadcasts a viewValue event through EventBroadcaster with the values 1
 * and 1.
 */
package com.valrira.smarteye.utils;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 
 * <p> 类说明 一个布局观测监听器
 */
final class LayoutLogListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final View view;
  
  LayoutLogListener(View view){
    this.view = view;
  }
  
  /**
   * 说明：移除自身监听，输出view的高宽，并发出通知
   */
  @Override
  public void onGlobalLayout() {
    // 此布局监听器，只监听一次，不再需要重复监听了
    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    Log.e("view · Height = " + view.getHeight(),"view · Width = " + view.getWidth());
    EventBroadcaster.getInstance().notifyListeners("viewValue", 1, Integer.valueOf(1));
  }
  
}
