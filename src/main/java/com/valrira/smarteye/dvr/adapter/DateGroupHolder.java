/*
 * Caches one date row's title label and grid so a recycled row view does not look them up again.
 */
package com.valrira.smarteye.dvr.adapter;

import android.widget.TextView;

import com.valrira.smarteye.ui.MyGridView;

/**
 * item的ViewHolder类，记录控件的引用
 */
public class DateGroupHolder {

    final DateGroupAdapter adapter;

    public DateGroupHolder(DateGroupAdapter adapter) {
        this.adapter = adapter;
    }

    TextView dateLabel;
    MyGridView gridView;
}
