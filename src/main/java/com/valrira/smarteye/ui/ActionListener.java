/*
 * Callbacks for ConnectDialog's cancel and confirm buttons in its hotspot-close and video-switch
 * states.
 */
package com.valrira.smarteye.ui;

public interface ActionListener {
    /**
     * 取消
     */
    void onCancel();

    /**
     * 确定
     */
    void onConfirm2();
}
