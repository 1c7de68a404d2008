/*
 * Callback with no arguments, run when a confirm button is pressed.
 */
package com.valrira.smarteye.ui;

public interface ConfirmListener {
	void onConfirm();
}
