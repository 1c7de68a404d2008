/*
 * Binds one date group's items into grid cells as pictures, videos or device files, chosen by the
 * type string. On each bind the outer list adapter sets the list, type, group index and check
 * listener, then reattaches this adapter to the row's grid. A cell's checkbox shows only in edit
 * mode and takes its state from checkedItems, falling back to allChecked. CheckBoxListener writes
 * user toggles back into checkedItems through the group and position tags.
 */
package com.valrira.smarteye.dvr.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.entity.BoxVideoFile;
import com.valrira.smarteye.entity.PicEntity;
import com.valrira.smarteye.entity.VideoEntity;

import java.util.List;

/**
 * GridView的适配器类，呈现日期下面item的控件
 */
public class MediaGridAdapter extends BaseAdapter {

    /**
     * Adapter for one date group position. A reload can put another group there, so each bind
     * replaces the list and group index.
     */
    Context context;
    /**
     * "pic" and "video" pick those lists and entity classes, and any other value binds
     * BoxVideoFile items; it must be set before getCount or getView runs.
     */
    String type;
    List picList;
    List videoList;
    List boxFileList;
    /**
     * Default check state for any position with no entry in checkedItems.
     */
    boolean allChecked;
    /**
     * The checks the user has set or cleared since the last setAllChecked, by position.
     */
    SparseBooleanArray checkedItems = new SparseBooleanArray();
    boolean editMode = false;
    /**
     * Stays -1 until the outer adapter assigns the row position.
     */
    int groupIndex = -1;
    CompoundButton.OnCheckedChangeListener checkListener;

    public MediaGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置item所属分组的位置
     */
    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    /**
     * 设置item的复选框监听器
     */
    public void setCheckListener(CompoundButton.OnCheckedChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * 设置判断媒体类型的标志
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * 设置图片的链表
     */
    public void setPicList(List mPicList) {
        picList = mPicList;
    }

    /**
     * 设置编辑模式
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Refreshes at once because checkbox visibility depends on this flag.
        notifyDataSetChanged();
    }

    /**
     * 设置视频的链表
     */
    public void setVideoList(List mVideoList) {
        videoList = mVideoList;
    }

    /**
     * 设置复选框的全选模式
     */
    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        // Clearing the map lets the new flag apply to every position; nothing is refreshed here,
        // because the outer adapter notifies and rebinds.
        checkedItems.clear();
    }

    /**
     * 设置设备文件的链表
     */
    public void setBoxFileList(List boxFileList) {
        this.boxFileList = boxFileList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a date with no group shows no cells.
        int count = 0;
        if (type.equals("pic")) {
            count = picList == null ? 0 : picList.size();
        } else if (type.equals("video")) {
            count = videoList == null ? 0 : videoList.size();
        } else {
            count = boxFileList == null ? 0 : boxFileList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object result = null;
        if (type.equals("pic")) {
            result = picList == null ? null : picList.get(position);
        } else if (type.equals("video")) {
            result = videoList == null ? null : videoList.get(position);
        } else {
            result = boxFileList == null ? null : boxFileList.get(position);
        }
        return result;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        GridItemHolder holder;
        // A new view has its child views looked up once; a recycled view reuses the holder stored
        // in its tag.
        if (itemView == null) {
            holder = new GridItemHolder(this);
            itemView = LayoutInflater.from(context).inflate(
                    R.layout.gridview_item, null);
            holder.thumbnail = (ImageView) itemView
                    .findViewById(R.id.gridview_item_image);
            holder.startTime = (TextView) itemView
                    .findViewById(R.id.gridview_item_title_start_time);
            holder.date = (TextView) itemView
                    .findViewById(R.id.gridview_item_title_time_date);
            holder.fileSize = (TextView) itemView
                    .findViewById(R.id.gridview_item_title_file_size);
            holder.playButton = (ImageView) itemView
                    .findViewById(R.id.gridview_item_paly_btn);
            holder.checkBox = (CheckBox) itemView
                    .findViewById(R.id.gridview_item_del);
            holder.layout = (RelativeLayout) itemView.findViewById(R.id.gridview_item_titles);
            holder.lockIcon = (ImageView) itemView.findViewById(R.id.gridview_item_title_file_lock);
            itemView.setTag(holder);
        } else {
            holder = (GridItemHolder) itemView.getTag();
        }

        // 设置编辑模式的显示效果
        int editVisibility = editMode ? View.VISIBLE : View.GONE;
        holder.checkBox.setVisibility(editVisibility);
        // 设置复选框的全选模式: the item's own check if the user set one, else the select-all flag.
        // The listener of this view's last bind is taken off first, so it does not hear this.
        holder.checkBox.setOnCheckedChangeListener(null);
        // Example: with allChecked true and item 2 cleared by the user, the map is {2: false}, so
        // item 2 binds unchecked and every other item checked.
        holder.checkBox.setChecked(checkedItems.get(position, allChecked));
        // 设置复选框的监听器
        if (checkListener != null) {
            // The tags are boxed Integers under two ids; CheckBoxListener parses them to find this
            // group and position.
            holder.checkBox.setTag(R.id.tag_first, groupIndex);
            holder.checkBox.setTag(R.id.tag_second, position);
            holder.checkBox.setOnCheckedChangeListener(checkListener);
        }

        // Items are cast without checks, so each list must hold the entity class its type names.
        if (type.equals("pic")) {
            PicEntity picEntity = (PicEntity) picList.get(position);
            holder.startTime.setText(picEntity.getTitle());
            holder.thumbnail.setImageBitmap(picEntity.getBitmap());
        } else if (type.equals("video")) {
            // Video cells show the play button, and their labels hold the duration, the clip time
            // with a .ts suffix, and the file path.
            holder.playButton.setVisibility(View.VISIBLE);
            VideoEntity video = (VideoEntity) videoList.get(position);
            holder.fileSize.setText(video.getDuration());
            holder.startTime.setText(new StringBuffer(video.getTime()).append(".ts").toString());
            holder.date.setText(video.getFilePath());
            holder.thumbnail.setImageBitmap(video.getThumbnail());
        } else {
            BoxVideoFile boxFile = (BoxVideoFile) boxFileList.get(position);
            holder.fileSize.setText(boxFile.getTime());
            holder.startTime.setText(boxFile.getSize());
            holder.date.setText(boxFile.getTitle());
            // Only type 1 shows the lock icon; other types hide it, which also clears the icon on
            // a recycled cell.
            if (boxFile.getType() == 1) {
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }
            // Device files have no thumbnail, and the title block gets a fixed height of 140
            // pixels.
            holder.thumbnail.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
            layoutParams.height = 140;
            holder.layout.setLayoutParams(layoutParams);
        }
        return itemView;
    }
}
