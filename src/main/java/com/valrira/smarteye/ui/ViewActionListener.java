package com.valrira.smarteye.ui;

import android.view.View;

/**
 * Supplies a content view and receives actions on views as integer codes.
 */
public interface ViewActionListener {
	public View getContentView();
	void onViewAction(View v, int action);
}
