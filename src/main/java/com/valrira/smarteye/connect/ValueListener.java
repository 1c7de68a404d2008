package com.valrira.smarteye.connect;

/**
 * Callback interface that receives one changed int value per call.
 */
public interface ValueListener {
    void onValueChanged(int value);

}
