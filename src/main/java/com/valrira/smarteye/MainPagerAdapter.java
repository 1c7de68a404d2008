/*
 * Supplies the three main pages to the pager. Each fragment is created on first request and cached
 * in a MainActivity field, so later calls return the same instance and other code can reach it
 * there.
 */
package com.valrira.smarteye;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * ViewPager适配器
 * 
 */
class MainPagerAdapter extends FragmentPagerAdapter {

	MainPagerAdapter(MainActivity mainActivity, FragmentManager fragmentManager)
	{
		super(fragmentManager);
		this.mainActivity = mainActivity;
	}

	@Override
	public Fragment getItem(int pos)
	{
		// Any position outside 0 to 2 returns null.
		switch (pos)
		{
		case 0: // DVR记录仪
			if (mainActivity.dvrFragment == null) mainActivity.dvrFragment = new DvrFragment();
			return mainActivity.dvrFragment;

		case 1: // ADAS安全驾驶
			if (mainActivity.adasFragment == null) mainActivity.adasFragment = new AdasFragment();
			return mainActivity.adasFragment;

		case 2: // 修改设置
			if (mainActivity.settingFragment == null) mainActivity.settingFragment = new SettingFragment();
			return mainActivity.settingFragment;
		}
		return null;
	}

	/**
	 * Must equal the number of positions handled in getItem.
	 */
	@Override
	public int getCount()
	{
		return 3;
	}

	final MainActivity mainActivity;
}
