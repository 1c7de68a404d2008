/*
 * Handles the picture list's two messages. Message 0 opens a file-loading ConnectDialog and keeps
 * it in the fragment's loadingDialog. Message 1, sent when LoadDataTask finishes, closes that
 * dialog and binds the fragment's folderNames and picsByFolder to its adapter and list.
 */
package com.valrira.smarteye.dvr;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.Toaster;

class LocalhostPicHandler extends Handler {
    final LocalhostPicFragment owner;

    LocalhostPicHandler(LocalhostPicFragment localhostPicFragment) {
        this.owner = localhostPicFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Log.e("LocalhostPic", "创建加载数据对话框");
                owner.loadingDialog = new ConnectDialog();
                owner.loadingDialog.showWithState(ConnectDialog.STATE_FILE_LOADING);
                owner.loadingDialog.show(owner.getFragmentManager(), "load");
                break;
            case 1:
                // A load that ends after the list was closed has nothing left to show.
                if (!owner.isAdded()) {
                    break;
                }
                // An empty result is still bound, so the list shows nothing, and the user also
                // gets the get_file_null toast.
                if (owner.picsByFolder.size() == 0) {
                    Toaster.showToast(owner.getResources().getString(R.string.get_file_null));
                }

                if (owner.loadingDialog != null) {
                    owner.loadingDialog.dismiss();
                }

                // Dates go to the adapter before picture groups, and the adapter is set on the
                // list again after every load before it is notified.
                owner.adapter.setDates(owner.folderNames);
                owner.adapter.setPicGroups(owner.picsByFolder);
                owner.picList.setAdapter(owner.adapter);
                owner.adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
