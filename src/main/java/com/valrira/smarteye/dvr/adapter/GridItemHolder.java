/*
 * Holds the views of one grid cell, found once when the cell is inflated and reused each time
 * MediaGridAdapter binds the cell to another item.
 */
package com.valrira.smarteye.dvr.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * item的ViewHolder类，记录控件的引用
 */
public class GridItemHolder {

    final MediaGridAdapter adapter;

    public GridItemHolder(MediaGridAdapter adapter) {
        this.adapter = adapter;
    }

    public ImageView thumbnail;
    public TextView startTime;
    public TextView date;
    public TextView fileSize;
    public ImageView playButton;
    public CheckBox checkBox;
    public RelativeLayout layout;
    public ImageView lockIcon;
}
