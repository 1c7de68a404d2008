/*
 * Supplies VideoFiles' pager with its two pages, local videos at position 0 and network videos at
 * position 1. Each fragment is created on first request and stored on the owner, so later calls
 * return the same instance.
 */
package com.valrira.smarteye.dvr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class VideoFilesPagerAdapter extends FragmentPagerAdapter {
    final VideoFiles owner;

    VideoFilesPagerAdapter(VideoFiles videoFiles, FragmentManager fm) {
        super(fm);
        this.owner = videoFiles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            if (owner.localVideoFragment == null) {
                owner.localVideoFragment = new LocalhostVideoFragment();
            }
            fragment = owner.localVideoFragment;
        } else if (position == 1) {
            if (owner.networkVideoFragment == null) {
                owner.networkVideoFragment = new NetworkVideoFragment();
            }
            fragment = owner.networkVideoFragment;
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
