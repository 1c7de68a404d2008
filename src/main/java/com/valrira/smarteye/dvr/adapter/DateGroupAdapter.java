/*
 * Backs a list of date rows, each with a title and a grid of that date's pictures, videos or
 * device files. The type string picks which group map supplies counts and items, and the dates
 * list gives the key for each row. Each row position gets its own MediaGridAdapter, and edit and
 * select-all flags are pushed to all of them. Grid clicks, long clicks and check changes go back
 * to one ItemActionListener with group and item positions.
 */
package com.valrira.smarteye.dvr.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.MyGridView;

import java.util.List;
import java.util.Map;

/**
 * ListView的适配器类，呈现标题栏和每一组按日期分开的媒体内容
 */
public class DateGroupAdapter extends BaseAdapter {

    /**
     * Holder of the row most recently bound in getView; setItemChecked acts on that row's grid.
     */
    DateGroupHolder holder;
    Context context;
    /**
     * Row n reads the group stored under dates.get(n), so this list must be at least as long as
     * getCount.
     */
    List dates;
    /**
     * "pic" and "video" select those maps and any other value selects boxFileGroups; it must be
     * set before the list asks for a count, since getCount calls type.equals.
     */
    String type;
    Map videoGroups;
    Map picGroups;
    Map boxFileGroups;
    /**
     * One grid adapter per group position, so each row's grid shows, clicks and checks its own
     * group. A grid adapter made later takes editMode and allChecked from here.
     */
    SparseArray<MediaGridAdapter> mediaAdapters = new SparseArray<>();
    boolean editMode;
    boolean allChecked;
    ItemActionListener itemListener;

    /**
     * 复选框的监听器
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CheckBoxListener(this);

    public DateGroupAdapter(Context context) {
        this.context = context;
    }

    /**
     * 选中某一个item
     */
    public void setItemChecked(int position, boolean isChecked) {
        holder.gridView.setItemChecked(position, isChecked);
    }

    /**
     * 设置ListView的item上的监听器
     */
    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * 设置界面媒体类型的标志
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 设置日期的标题
     */
    public void setDates(List dates) {
        // Does not refresh the list; set the dates before the group map, whose setter does.
        this.dates = dates;
    }

    /**
     * 设置图片分组的集合
     */
    public void setPicGroups(Map picGroups) {
        this.picGroups = picGroups;
        notifyDataSetChanged();
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Each cached grid adapter gets the flag and refreshes itself, then the outer list rebinds
        // its rows.
        for (int i = 0; i < mediaAdapters.size(); i++) {
            mediaAdapters.valueAt(i).setEditMode(editMode);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置视频分组的集合
     */
    public void setVideoGroups(Map videoGroups) {
        this.videoGroups = videoGroups;
        notifyDataSetChanged();
    }

    /**
     * 设置复选框的全选模式
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        // Each grid adapter drops its per-item checks here, so every item shows the new flag until
        // the user toggles it.
        for (int i = 0; i < mediaAdapters.size(); i++) {
            mediaAdapters.valueAt(i).setAllChecked(allChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置设备文件分组的集合
     */
    public void setBoxFileGroups(Map boxFileGroups) {
        this.boxFileGroups = boxFileGroups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null map gives zero rows.
        if (type.equals("pic")) {
            count = picGroups == null ? 0 : picGroups.size();
        } else if (type.equals("video")) {
            count = videoGroups == null ? 0 : videoGroups.size();
        } else {
            count = boxFileGroups == null ? 0 : boxFileGroups.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        if (type.equals("pic")) {
            result = picGroups == null ? null : picGroups.get(dates.get(position));
        } else if (type.equals("video")) {
            result = videoGroups == null ? null : videoGroups.get(dates.get(position));
        } else {
            result = boxFileGroups == null ? null : boxFileGroups.get(dates.get(position));
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.listview_item, null, false);
            holder = new DateGroupHolder(this);
            holder.dateLabel = (TextView) itemView.findViewById(R.id.listview_date);
            holder.gridView = (MyGridView) itemView.findViewById(R.id.listview_item_gridview);
            itemView.setTag(holder);
        } else {
            holder = (DateGroupHolder) itemView.getTag();
        }

        String date = (String) dates.get(position);
        holder.dateLabel.setText(date);

        // Grid adapters are kept per row position, not per view, so checks survive when a row view
        // is recycled for another position.
        MediaGridAdapter mediaAdapter = mediaAdapters.get(position);
        if (mediaAdapter == null) {
            mediaAdapter = new MediaGridAdapter(context);
            mediaAdapter.setEditMode(editMode);
            mediaAdapter.setAllChecked(allChecked);
            mediaAdapters.put(position, mediaAdapter);
        }
        // The list is null when the map has no entry for the date; the grid adapter then counts
        // zero items.
        if (type.equals("pic")) {
            mediaAdapter.setPicList((List) picGroups.get(date));
        } else if (type.equals("video")) {
            // Pictures keep the layout's column count; videos and device files use one column.
            holder.gridView.setNumColumns(1);
            mediaAdapter.setVideoList((List) videoGroups.get(date));
        } else {
            holder.gridView.setNumColumns(1);
            mediaAdapter.setBoxFileList((List) boxFileGroups.get(date));
        }

        mediaAdapter.setType(type);
        // The group index becomes each checkbox's first tag, which CheckBoxListener reads back.
        mediaAdapter.setGroupIndex(position);
        mediaAdapter.setCheckListener(checkListener);
        // Setting the adapter again makes the grid re-read the list just given, since the list
        // setters do not refresh.
        holder.gridView.setAdapter(mediaAdapter);

        // 设置GridView中item的点击事件
        if (itemListener != null) {
            // Fresh listeners capture this row's position, so a recycled grid reports the group it
            // now shows.
            holder.gridView.setOnItemClickListener(new GridItemClickListener(this, position));
            holder.gridView.setOnItemLongClickListener(new GridItemLongClickListener(this, position));
        }

        return itemView;
    }
}
