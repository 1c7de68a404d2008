package com.valrira.smarteye.dvr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * CameraFiles 内的内部类
 */
class CameraFilesPagerAdapter extends FragmentPagerAdapter {

    final CameraFiles owner;

    CameraFilesPagerAdapter(CameraFiles pictureFiles, FragmentManager fm) {
        super(fm);
        this.owner = pictureFiles;
    }

    /**
     * Position 0 gives the local picture list and 1 the network one, each created once and cached
     * on the owner; other positions give null.
     */
    @Override
    public Fragment getItem(int position) {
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
    public int getCount() {
        return 2;
    }
}
