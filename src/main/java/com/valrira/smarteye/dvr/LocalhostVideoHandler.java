package com.valrira.smarteye.dvr;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.Toaster;

/**
 * Created with the no-argument constructor, so it runs on the looper of the thread that built the
 * fragment. The UI updates below depend on that being the main thread.
 */
class LocalhostVideoHandler extends Handler
{
    final LocalhostVideoFragment fragment;

    LocalhostVideoHandler(LocalhostVideoFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            // The loading dialog is always created fresh. The fragment clears queued 0s before
            // sending one.
            case 0:
                fragment.loadingDialog = new ConnectDialog();
                fragment.loadingDialog.showWithState(ConnectDialog.STATE_FILE_LOADING);
                fragment.loadingDialog.show(fragment.getFragmentManager(), "");

                break;
            case 1:
                // Follows a finished load, so loadFiles has already assigned fileMap. The adapter
                // is reattached and notified each time. A load that ends after the list was
                // closed has nothing left to show.
                if (!fragment.isAdded()) {
                    break;
                }
                if (fragment.fileMap.size() == 0) {
                    Toaster.showToast(fragment.getResources().getString(R.string.get_file_null));
                }
                if (fragment.loadingDialog != null) {
                    fragment.loadingDialog.dismiss();
                    fragment.loadingDialog = null;
                }

                fragment.adapter.setVideoGroups(fragment.fileMap);
                fragment.adapter.setDates(fragment.dateKeys);
                fragment.listView.setAdapter(fragment.adapter);

                fragment.adapter.notifyDataSetChanged();
                break;
        }
    }
}
