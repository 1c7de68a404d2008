/*
 * Shows camera files on a two-page ViewPager that is switched by a two-button RadioGroup tab bar.
 * The pager adapter, the page-change listener and the tab listener are helper objects built around
 * this activity when it is constructed. initViews wires them to the views after setContentView has
 * run. The helpers can call checkTab to select a tab and highlightTab to recolor the tab bar,
 * which keeps the pager and the tabs in step. Creating the screen also clears
 * AppConfig.isPhotoTaken.
 */
package com.valrira.smarteye.dvr;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.utils.AppConfig;

public class CameraFiles extends FragmentActivity {
	ViewPager viewPager;
	RadioGroup tabGroup;
	RadioButton tab1, tab2;
	RelativeLayout titleBar;

	LocalhostPicFragment localPicFragment;
	NetworkPicFragment networkPicFragment;

	/**
	 * Resource ids of the two tabs, in the same order as tab1 and tab2.
	 */
	int[] tabIds = {
			R.id.pic_tab_1, R.id.pic_tab_2
	};

	android.support.v4.app.FragmentPagerAdapter pagerAdapter = new CameraFilesPagerAdapter(this, getSupportFragmentManager());

	ViewPager.OnPageChangeListener pageChangeListener = new CameraFilesPageListener(this);
	RadioGroup.OnCheckedChangeListener tabCheckListener = new CameraTypeCheckListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_files);
		initViews();
		AppConfig.isPhotoTaken = false;
	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.camera_files_title);
		((TextView) titleBar.findViewById(R.id.title_name)).setText(R.string.dvr_camera_title);
		((Button) titleBar.findViewById(R.id.title_back)).setOnClickListener(new CameraFilesBackListener(this));

		viewPager = (ViewPager) findViewById(R.id.my_pic_viewpager);
		tabGroup = (RadioGroup) findViewById(R.id.pic_tab_btn);
		tab1 = (RadioButton) findViewById(R.id.pic_tab_1);
		tab2 = (RadioButton) findViewById(R.id.pic_tab_2);

		viewPager = (ViewPager) findViewById(R.id.my_pic_viewpager);
		// With only two pages, a limit of 4 keeps both fragments alive, so switching tabs does not
		// rebuild the other page.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		tabGroup.setOnCheckedChangeListener(tabCheckListener);
	}

	/**
	 * Checking a child of tabGroup also fires tabCheckListener, so a call here takes the same path
	 * as a user tapping that tab.
	 */
	public void checkTab(int childId) {
		((RadioButton) tabGroup.findViewById(childId)).setChecked(true);
	}

	/**
	 * Both tabs are reset to text_color first, so only the given button ends up white.
	 */
	void highlightTab(RadioButton button) {
		resetTabColors();
		button.setTextColor(getResources().getColor(R.color.white));
	}

	private void resetTabColors() {
		tab1.setTextColor(getResources().getColor(R.color.text_color));
		tab2.setTextColor(getResources().getColor(R.color.text_color));
	}

}
