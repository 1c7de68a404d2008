package com.valrira.smarteye.ui;

/**
 * Called when something is dismissed; it carries no arguments.
 */
public interface DismissListener {
	void onDismiss();
}
