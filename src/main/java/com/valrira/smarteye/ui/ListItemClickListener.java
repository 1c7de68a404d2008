/*
 * Toggles which Wi-Fi row is expanded. Tapping the expanded row sets expandedPosition to -1;
 * tapping another row moves the expansion there, so at most one row is open. notifyDataSetChanged
 * then makes WifiListAdapter redraw each row's menu visibility.
 */
package com.valrira.smarteye.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final ProgressDialogFragment owner;

    ListItemClickListener(ProgressDialogFragment progressDialogFragment) {
        this.owner = progressDialogFragment;
    }

    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (position == owner.expandedPosition) {
            owner.expandedPosition = -1;
            Log.e("TAG", "关闭");
        } else {
            owner.expandedPosition = position;
            Log.e("TAG", "展开");
        }
        owner.adapter.notifyDataSetChanged();

    }
}
