/*
 * Acts on device-fetch results for NetworkPicFragment on the handler's thread. Ids follow the
 * fragment's names: 0 download done, 1 error, 2 cancel, 3 empty, 4 reload, and 10 opens the
 * loading dialog. Ids 1 to 4 close the open dialog first, and 0 closes it at the end of loadFiles.
 */
package com.valrira.smarteye.dvr;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.Toaster;

import java.util.HashMap;

class NetworkPicHandler extends Handler
{
    final NetworkPicFragment fragment;

    NetworkPicHandler(NetworkPicFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 0:
                Toaster.showToast(fragment.getResources().getString(R.string.photo_download_succeed));
                fragment.loadFiles();
                break;
            case 1:
                fragment.hideLoading();
                Toaster.showToast(fragment.getResources().getString(R.string.photo_download_abnormal));
                break;
            case 2:
                fragment.hideLoading();
                Toaster.showToast(fragment.getResources().getString(R.string.photo_download_cancel));
                break;
            case 3:
                fragment.hideLoading();
                Toaster.showToast(fragment.getResources().getString(R.string.photo_download_null));
                // An empty map, not null, so the page-show hint for empty data applies and later
                // loops see zero groups.
                fragment.fileMap = new HashMap<>();
                fragment.adapter.setPicGroups(fragment.fileMap);
                break;
            case 4:
                fragment.hideLoading();
                fragment.adapter.setPicGroups(fragment.fileMap);
                // Keeps at most one dialog request pending. The new dialog opens after this
                // message returns, while the task runs.
                fragment.handler.removeMessages(10);
                fragment.handler.sendEmptyMessage(10);
                new PicLoadTask(fragment, true).execute();

                break;
            case 10:
                fragment.loadingDialog = new ConnectDialog();
                fragment.loadingDialog.showWithState(ConnectDialog.STATE_FILE_LOADING);
                fragment.loadingDialog.show(fragment.getFragmentManager(), "fileData");
                break;
        }
    }
}
