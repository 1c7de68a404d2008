/*
 * Holds a brand row's name and icon views, kept in the row's tag so VehicleTypeAdapter can reuse
 * them.
 */
package com.valrira.smarteye.setting;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 组内容.
 */
class GroupViewHolder {
    /**
     * 名称.
     */
    public TextView nameView;
    /**
     * 图标.
     */
    public ImageView iconView;
    final VehicleTypeAdapter owner;

    GroupViewHolder(VehicleTypeAdapter adapter) {
        owner = adapter;
    }
}
