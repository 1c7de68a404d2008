/*
 * Shows a list of KeyValuePair file entries as rows, with the key as the label and the value
 * handed to the share and delete listeners. downloadMode switches both actions to NetworkService
 * calls, and currentLogMode picks the immediate or continuous log call and the label prefix to
 * trim. Each setter stores its value and then redraws the list. getView binds both listeners again
 * on every call, so they carry the current position and entry. The row at
 * LogcatInfo.selectedPosition, which LogItemClickListener toggles, is the only one showing its
 * handler layout.
 */
package com.valrira.smarteye.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.entity.KeyValuePair;

import java.util.List;

/**
 * 用ADAPTER来把文件列表显示出来
 */
class FileListAdapter extends BaseAdapter {
    final LogcatInfo logcatInfo;
    Context context;
    boolean downloadMode;
    boolean currentLogMode;
    List files;

    public FileListAdapter(LogcatInfo logcatInfo, Context context, List files) {
        this.logcatInfo = logcatInfo;
        this.context = context;
        this.files = files;
    }

    public void setFiles(List files) {
        this.files = files;
        this.notifyDataSetChanged();
    }

    public void setDownloadMode(boolean downloadMode) {
        this.downloadMode = downloadMode;
        this.notifyDataSetChanged();
    }

    public void setCurrentLogMode(boolean currentLogMode) {
        this.currentLogMode = currentLogMode;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return files == null ? 0 : files.size();
    }

    @Override
    public Object getItem(int position) {
        return files == null ? 0 : files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are plain positions, so after a removal the remaining entries shift to new IDs.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FileViewHolder viewHolder = null;
        // Rows are recycled: only a new row is inflated and has its views looked up, and a reused
        // row gets its holder back from the tag.
        if (convertView == null) {
            viewHolder = new FileViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.file_show_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.file_name);
            viewHolder.shareView = (TextView) convertView.findViewById(R.id.file_share);
            viewHolder.deleteView = (TextView) convertView.findViewById(R.id.file_del);
            viewHolder.handlerLayout = (LinearLayout) convertView.findViewById(R.id.file_handler);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FileViewHolder) convertView.getTag();
        }

        final KeyValuePair file = (KeyValuePair) files.get(position);
        viewHolder.handlerLayout.setVisibility(position == logcatInfo.selectedPosition ? View.VISIBLE : View.GONE);
        viewHolder.shareView.setText(downloadMode ? logcatInfo.getResources().getString(R.string.download_text) : logcatInfo.getResources().getString(R.string.share_text));
        if (downloadMode && currentLogMode) {
            // In download mode the label drops the fixed log folder prefix and turns the remaining
            // slashes into dashes, e.g. "/storage/extsd2/LOG/Current/run/a.log" becomes
            // "run-a.log".
            viewHolder.nameView.setText(file.getKey().replace("/storage/extsd2/LOG/Current/", "").replace("/", "-"));
        } else if (downloadMode && !currentLogMode) {
            viewHolder.nameView.setText(file.getKey().replace("/storage/extsd2/LOG/Continous/", "").replace("/", "-"));
        } else {
            viewHolder.nameView.setText(file.getKey());
        }


        viewHolder.shareView.setOnClickListener(new ShareClickListener(this, file));
        viewHolder.deleteView.setOnClickListener(new DeleteClickListener(this, file, position));
        return convertView;
    }
}
