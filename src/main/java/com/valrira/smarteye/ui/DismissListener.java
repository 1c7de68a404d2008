package com.valrira.smarteye.ui;

/**
 * Called by RefreshListView when a pull-down asks for a refresh; it carries no arguments.
 */
public interface DismissListener {
	void onDismiss();
}
