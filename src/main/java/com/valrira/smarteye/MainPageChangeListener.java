/*
 * Keeps MainActivity's title, highlighted tab, orientation lock and radio-group selection in step
 * with the pager's current page. Only onPageSelected does any work; the scroll callbacks are
 * empty.
 */
package com.valrira.smarteye;

import android.support.v4.view.ViewPager;

/**
 * ViewPager滑动监听器
 * 
 */
class MainPageChangeListener implements ViewPager.OnPageChangeListener {

	MainPageChangeListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}
	@Override
	public void onPageScrollStateChanged(int pos) {
	}
	/**
	 * Page 1 locks landscape. Pages 0 and 2 lock portrait and post 0 to viewToggleHandler.
	 * selectTabById keeps the bottom tabs in step with swipes.
	 */
	@Override
	public void onPageSelected(int pos) {
		// The three cases match MainPagerAdapter's pages, and any other position changes nothing.
		switch (pos) {
		case 0:
			mainActivity.viewToggleHandler.sendEmptyMessage(0);
			mainActivity.titleText.setText(mainActivity.getResources().getString(R.string.dvr_text));
			mainActivity.highlightTab(mainActivity.tabButton1);
			mainActivity.lockPortrait();
			mainActivity.selectTabById(R.id.main_tab1);
			break;
		case 1:
			mainActivity.titleText.setText(mainActivity.getResources().getString(R.string.adas_title));
			mainActivity.highlightTab(mainActivity.tabButton2);
			mainActivity.lockLandscape();
			mainActivity.selectTabById(R.id.main_tab2);
			break;
		case 2:
			mainActivity.viewToggleHandler.sendEmptyMessage(0);
			mainActivity.titleText.setText(mainActivity.getResources().getString(R.string.set_text));
			mainActivity.lockPortrait();
			mainActivity.highlightTab(mainActivity.tabButton3);
			mainActivity.selectTabById(R.id.main_tab3);
			break;
		}
	}
	
	final MainActivity mainActivity;
}
