/*
 * Wraps the whole dispatch, subclass handleMessage included, in the AdasConfig singleton's
 * monitor, so a message waits while another thread holds that lock; subclasses supply only
 * handleMessage.
 */
package com.valrira.smarteye.adas;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.utils.AdasConfig;

/**
 * A handler that copies AdasConfig into a screen's controls, whose listeners send only a value that
 * differs from AdasConfig. Each message runs holding the AdasConfig instance's lock, which
 * NetworkService also holds while it writes the device's ADAS answers, so no value changes between
 * the handler's read and the listener's comparison (the old value would go out as if picked).
 */
abstract class AdasConfigHandler extends Handler {

    @Override
    public void dispatchMessage(Message msg) {
        // Java monitors are reentrant, so handler code may itself synchronize on this same
        // instance without blocking.
        synchronized (AdasConfig.getInstance()) {
            super.dispatchMessage(msg);
        }
    }
}
