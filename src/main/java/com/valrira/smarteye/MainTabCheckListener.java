/*
 * Moves the pager, without animation, to the page whose index matches the checked tab's position
 * in tabIds; an id not in tabIds changes nothing.
 */
package com.valrira.smarteye;

import android.widget.RadioGroup;

/**
 * 底部按钮点击监听器
 * 
 */
class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {
	MainTabCheckListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		for (int i = 0; i < mainActivity.tabIds.length; i++)
		{
			if (id == mainActivity.tabIds[i])
			{
				mainActivity.viewPager.setCurrentItem(i, false);
				break;
			}
		}
	}
	final MainActivity mainActivity;
}
