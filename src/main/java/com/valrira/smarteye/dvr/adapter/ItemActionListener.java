package com.valrira.smarteye.dvr.adapter;

import android.view.View;

/**
 * ListView的item上的事件监听器
 */
public interface ItemActionListener {

    /**
     * item的点击事件
     *
     * @param groupPosition 第一层分组的位置
     * @param itemPosition  第二层下标的位置
     */
    void onItemClick(View view, int groupPosition, int itemPosition);

    /**
     * item的长按事件
     *
     * @param groupPosition 第一层分组的位置
     * @param itemPosition  第二层下标的位置
     */
    void onItemLongClick(View view, int groupPosition, int itemPosition);

    /**
     * item的复选框状态改变时调用的函数
     *
     * @param groupPosition 第一层分组的位置
     * @param itemPosition  第二层下标的位置
     */
    void onItemChecked(View view, int groupPosition, int itemPosition);
}
