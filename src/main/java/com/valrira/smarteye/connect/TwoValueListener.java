package com.valrira.smarteye.connect;

/**
 * Callback interface that receives two int values in one call.
 */
public interface TwoValueListener {
    void onValuesChanged(int value1, int value2);
}
