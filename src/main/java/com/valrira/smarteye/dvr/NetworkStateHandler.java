/*
 * Turns connection-state messages from NetworkPicFragment.onEvent into actions on the handler's
 * thread. 0 (connected) fetches thumbnails from the device again, and 1 (lost) closes the loading
 * dialog and shows a connection toast.
 */
package com.valrira.smarteye.dvr;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.Toaster;

class NetworkStateHandler extends Handler
{
    final NetworkPicFragment fragment;

    NetworkStateHandler(NetworkPicFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 0:
                fragment.reloadFromDevice();
                break;
            case 1:
                fragment.hideLoading();
                Toaster.showToast(fragment.getResources().getString(R.string.network_connect_abnormity));
                break;
        }
    }
}
