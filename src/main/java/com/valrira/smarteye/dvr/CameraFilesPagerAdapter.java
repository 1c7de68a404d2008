/*
 * Supplies CameraFiles' pager with its two pages, local pictures at position 0 and network
 * pictures at position 1. Each fragment is created on first request and stored on the owner, so
 * later calls return the same instance.
 */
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

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            if (owner.localPicFragment == null) {
                owner.localPicFragment = new LocalhostPicFragment();
            }
            fragment = owner.localPicFragment;
        } else if (position == 1) {
            if (owner.networkPicFragment == null) {
                owner.networkPicFragment = new NetworkPicFragment();
            }
            fragment = owner.networkPicFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed at 2, matching the two positions getItem handles; any other position would get
        // null.
        return 2;
    }
}
