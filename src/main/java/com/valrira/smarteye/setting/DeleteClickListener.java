/*
 * Handles the delete button of one file row. In download mode it sends a request for the file's
 * value through NetworkService, using the immediate or continuous log call chosen by
 * currentLogMode. Otherwise it deletes the local file at that value. In both cases it removes the
 * row from the adapter's list and redraws.
 */
package com.valrira.smarteye.setting;

import android.util.Log;
import android.view.View;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.entity.KeyValuePair;
import com.valrira.smarteye.utils.StorageUtils;

class DeleteClickListener implements View.OnClickListener {
    final KeyValuePair file;
    /**
     * Row index captured when the row was bound; at click time it still indexes adapter.files, so
     * it must match that entry then.
     */
    final int position;
    final FileListAdapter adapter;

    DeleteClickListener(FileListAdapter adapter, KeyValuePair file, int position) {
        this.adapter = adapter;
        this.file = file;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Log.e("LogcatInfo", file.getValue());
        if (adapter.downloadMode) {
            if(adapter.currentLogMode){
                // The true flag is what separates this from ShareClickListener, which makes the
                // same call with false.
                NetworkService.sendImmediateLogFile(true,file.getValue());
                adapter.files.remove(position);
            }else {
                NetworkService.sendContinuousLogFile(true,file.getValue());
                adapter.files.remove(position);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (adapter.currentLogMode) {
                StorageUtils.deleteFileIfExists(file.getValue());
                adapter.files.remove(position);

            } else {
                StorageUtils.deleteFileIfExists(file.getValue());
                adapter.files.remove(position);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
