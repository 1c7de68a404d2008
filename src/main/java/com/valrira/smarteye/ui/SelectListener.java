/*
 * Receives the confirmed STATE_ value from ConnectDialog delete and format prompts.
 */
package com.valrira.smarteye.ui;

public interface SelectListener {
    void onSelected(int which);
}
