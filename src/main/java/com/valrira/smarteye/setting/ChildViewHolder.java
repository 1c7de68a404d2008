/*
 * Holds a child row's name view, kept as the row's tag so VehicleTypeAdapter can reuse it.
 */
package com.valrira.smarteye.setting;

import android.widget.TextView;

/**
 * 二级条目.
 */
class ChildViewHolder {
    /**
     * 二级名称.
     */
    public TextView nameView;
    final VehicleTypeAdapter owner;

    ChildViewHolder(VehicleTypeAdapter adapter) {
        owner = adapter;
    }
}
