package com.valrira.smarteye.dvr;

import android.support.v4.app.Fragment;
import android.support.v4.app.ad;
import android.support.v4.app.ao;

/**
 * CameraFiles 内的内部类
 */
class CameraFilesPagerAdapter extends ao {

    final CameraFiles owner;

    CameraFilesPagerAdapter(CameraFiles pictureFiles, ad fm) {
        super(fm);
        this.owner = pictureFiles;
    }

    /**
     * Position 0 gives the local picture list and 1 the network one, each created once and cached
     * on the owner; other positions give null.
     */
    @Override
    public Fragment a(int position) {
        Fragment fragment = null;
        if (position == 0) {
            if (owner.fileListFragment == null) {
                owner.fileListFragment = new LocalhostPicFragment();
            }
            fragment = owner.fileListFragment;
        } else if (position == 1) {
            if (owner.mediaHolder == null) {
                owner.mediaHolder = new NetworkPicFragment();
            }
            fragment = owner.mediaHolder;
        }
        return fragment;
    }

    /**
     * Page count; must match the positions handled above.
     */
    @Override
    public int b() {
        return 2;
    }
}
