/*
 * Shows local and network video lists in a ViewPager, with a RadioGroup of two buttons acting as
 * tabs. The pager adapter, the page listener and the tab listener are helper classes built around
 * this activity, which gives them its viewPager, tabs and fragment fields. selectTab and checkTab
 * let that code recolor or check a tab.
 */
package com.valrira.smarteye.dvr;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;

public class VideoFiles extends FragmentActivity {

	ViewPager viewPager;
	RadioButton tab1,tab2;
	LocalhostVideoFragment localVideoFragment;
	NetworkVideoFragment networkVideoFragment;
	int[] tabIds = new int[] { R.id.video_tab_1, R.id.video_tab_2 };
	private RadioGroup tabGroup;
	private RelativeLayout titleLayout;
	/**
	 * Built when the fields are initialized, before onCreate runs, using this activity's support
	 * fragment manager.
	 */
	android.support.v4.app.FragmentPagerAdapter pagerAdapter = new VideoFilesPagerAdapter(this, getSupportFragmentManager());
	ViewPager.OnPageChangeListener pageListener = new VideoFilesPageListener(this);
	RadioGroup.OnCheckedChangeListener tabCheckListener = new VideoTypeCheckListener(this);

	/**
	 * Resets both tabs to text_color, then colors only the given tab white.
	 */
	void selectTab(RadioButton tab) {
		resetTabColors();
		tab.setTextColor(getResources().getColor(R.color.white));
	}
	
	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.video_files_title);
		TextView titleName = (TextView) titleLayout.findViewById(R.id.title_name);
		Button titleNext = (Button) titleLayout.findViewById(R.id.title_next);
		titleNext.setVisibility(View.GONE);
		titleName.setText(R.string.dvr_video_title);
		Button titleBack = (Button) titleLayout.findViewById(R.id.title_back);
		titleBack.setOnClickListener(new CloseClickListener(this));
		viewPager = (ViewPager) findViewById(R.id.my_video_viewpager);
		tabGroup = (RadioGroup) findViewById(R.id.video_tab_btn);
		tab1 = (RadioButton) findViewById(R.id.video_tab_1);
		tab2 = (RadioButton) findViewById(R.id.video_tab_2);
		viewPager = (ViewPager) findViewById(R.id.my_video_viewpager);
		// Keeps up to four pages on each side of the current one alive, so swiping does not
		// destroy them.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageListener);
		tabGroup.setOnCheckedChangeListener(tabCheckListener);
	}
	
	private void resetTabColors() {
		tab1.setTextColor(getResources().getColor(R.color.text_color));
		tab2.setTextColor(getResources().getColor(R.color.text_color));
	}
	
	/**
	 * Checking a button makes the RadioGroup call tabCheckListener. The id must belong to a button
	 * inside tabGroup, otherwise findViewById returns null and setChecked throws a
	 * NullPointerException.
	 */
	public void checkTab(int id) {
		((RadioButton) tabGroup.findViewById(id)).setChecked(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_files);
        initViews();    
	}
}
