package com.valrira.smarteye.dvr.adapter;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final int position;
    /**
     * The adapter is read at long press, so a later listener is used.
     */
    final DateGroupAdapter adapter;

    GridItemLongClickListener(DateGroupAdapter adapter1, int i) {
        adapter = adapter1;
        position = i;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        Log.e("adapter", "适配器长按事件" + adapter.itemListener);
        adapter.itemListener.onItemLongClick(view, position, i);
        return true;
    }
}
