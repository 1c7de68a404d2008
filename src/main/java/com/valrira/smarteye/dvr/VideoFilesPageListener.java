/*
 * Keeps VideoFiles' tab bar in step with its pager: when a page becomes selected, the matching tab
 * is checked and shown as selected, video_tab_1 for page 0 and video_tab_2 for page 1. Any other
 * position changes nothing.
 */
package com.valrira.smarteye.dvr;

import android.support.v4.view.ViewPager;

import com.valrira.smarteye.R;

class VideoFilesPageListener implements ViewPager.OnPageChangeListener {
    final VideoFiles owner;

    VideoFilesPageListener(VideoFiles videoFiles) {
        this.owner = videoFiles;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                owner.checkTab(R.id.video_tab_1);
                owner.selectTab(owner.tab1);
                break;
            case 1:
                owner.checkTab(R.id.video_tab_2);
                owner.selectTab(owner.tab2);
                break;
            default:
                break;
        }
    }
}
