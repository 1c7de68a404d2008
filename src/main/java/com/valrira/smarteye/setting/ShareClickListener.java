/*
 * Handles the share button of one file row. In download mode it makes NetworkService's immediate
 * or continuous log call, chosen by currentLogMode, with false and the file's value. Otherwise it
 * shares the local file at that value through ShareHelper.
 */
package com.valrira.smarteye.setting;

import android.util.Log;
import android.view.View;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.entity.KeyValuePair;
import com.valrira.smarteye.utils.ShareHelper;

class ShareClickListener implements View.OnClickListener {
    final FileListAdapter adapter;
    final KeyValuePair file;

    ShareClickListener(FileListAdapter adapter,KeyValuePair file) {
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        Log.e("LogcatInfo", file.getValue());
        if (adapter.downloadMode) {
            if(adapter.currentLogMode){
                NetworkService.sendImmediateLogFile(false,file.getValue());
            }else {
                NetworkService.sendContinuousLogFile(false,file.getValue());
            }
        } else {
            ShareHelper shareHelper = new ShareHelper();
            StringBuffer sb = new StringBuffer();
            // The title is the share text, the file's key and then the "to" string, joined with no
            // separators.
            sb.append(adapter.logcatInfo.getResources().getString(R.string.share_text)).append(file.getKey()).append(adapter.logcatInfo.getResources().getString(R.string.to));
            String title = sb.toString();
            shareHelper.shareFile(adapter.context, file.getValue(),  title);
        }
    }
}
