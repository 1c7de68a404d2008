package com.valrira.smarteye.ui;

import android.view.View;

/**
 * Supplies the pinned header view of a PinnedHeaderExpandableListView and fills it for a group.
 */
public interface ViewActionListener {
	public View getContentView();
	void onViewAction(View v, int groupPosition);
}
