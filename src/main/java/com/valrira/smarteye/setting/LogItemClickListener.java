/*
 * Toggles which file row is expanded. Tapping the expanded row sets selectedPosition to -1 so no
 * row is expanded, and tapping any other row moves the selection there. The list is then redrawn
 * so the old row collapses.
 */
package com.valrira.smarteye.setting;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class LogItemClickListener implements AdapterView.OnItemClickListener {
    final LogcatInfo info;

    LogItemClickListener(LogcatInfo info) {
        this.info = info;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (position == info.selectedPosition) {
            info.selectedPosition = -1;
            Log.e("TAG", "关闭");
        } else {
            info.selectedPosition = position;
            Log.e("TAG", "展开");
        }
        info.logAdapter.notifyDataSetChanged();
    }
}
