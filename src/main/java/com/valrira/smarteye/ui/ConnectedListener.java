/*
 * Callback ConnectTimeoutTask fires once the deleted folder is empty.
 */
package com.valrira.smarteye.ui;

public interface  ConnectedListener {
    /**
     * 删除完成
     */
    void onConnected();
}
