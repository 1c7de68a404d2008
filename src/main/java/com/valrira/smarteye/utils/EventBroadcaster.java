/*
 * Fans each message out to registered MessageListeners through a lazily created shared instance.
 */
package com.valrira.smarteye.utils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBroadcaster {
	public static EventBroadcaster instance;
	/**
	 * notifyListeners walks a snapshot of this copy-on-write list, so a listener may add or remove
	 * listeners during onEvent; changes apply from the next notify.
	 */
	private List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

	public static EventBroadcaster getInstance() {
		if (instance == null) {
			instance = new EventBroadcaster();
		}
		return instance;
	}

	public void addListener(MessageListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void notifyListeners(String msg, int command, Object args) {
		for (Iterator<MessageListener> iterator = listeners.iterator(); iterator.hasNext();) {
			MessageListener messageListener = iterator.next();
			messageListener.onEvent(msg, command, args);
		}
	}

	public void removeListener(MessageListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}
}
