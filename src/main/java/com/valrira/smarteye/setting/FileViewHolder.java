/*
 * Holds the adapter and the four views of one file row, so a recycled row needs no new view
 * lookups.
 */
package com.valrira.smarteye.setting;

import android.widget.LinearLayout;
import android.widget.TextView;

/***
 * 用FileViewHolder来管理文件列表显示的内容
 */
class FileViewHolder {
    final FileListAdapter adapter;
    LinearLayout handlerLayout;
    TextView nameView;
    TextView shareView;
    TextView deleteView;

    FileViewHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }
}
