/*
 * Forwards a tap on a grid cell to the list's item listener with the group position fixed when the
 * row was bound.
 */
package com.valrira.smarteye.dvr.adapter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    final DateGroupAdapter adapter;
    final int groupPosition;

    GridItemClickListener(DateGroupAdapter adapter, int groupPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
    }

    @Override
    public void onItemClick(AdapterView parent, View convertView, int itemPosition, long id) {
        Log.e("adapter", "适配器点击事件" + adapter.itemListener);
        // The item listener is read at click time, and this listener is installed only while one
        // is set.
        adapter.itemListener.onItemClick(convertView, groupPosition, itemPosition);
    }
}
