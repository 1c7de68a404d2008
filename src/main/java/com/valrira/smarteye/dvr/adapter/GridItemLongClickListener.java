/*
 * Forwards a long press on a grid cell to the item listener with the row's group position and the
 * cell's index.
 */
package com.valrira.smarteye.dvr.adapter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final int groupPosition;
    final DateGroupAdapter adapter;

    GridItemLongClickListener(DateGroupAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int itemPosition, long id) {
        Log.e("adapter", "适配器长按事件" + adapter.itemListener);
        adapter.itemListener.onItemLongClick(view, groupPosition, itemPosition);
        // Returning true marks the long press as handled, so the grid does not also fire a click
        // for it.
        return true;
    }
}
