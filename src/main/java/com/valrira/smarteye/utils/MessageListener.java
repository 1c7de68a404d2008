/*
 * Called by notifyListeners with its msg, command and args unchanged.
 */
package com.valrira.smarteye.utils;

/**
 * 接收 EventBroadcaster 分发的消息。
 */

public interface MessageListener
{
	public void onEvent(String msg,int command, Object args);
}
