/*
 * Shows the about screen. It splits the space-separated version string from ConfigStore into box,
 * CAN, equipment and STM8 texts, shows the app version, and routes taps on the help, upgrade and
 * update entries. Two tap counters form hidden entries: seven consecutive logo taps open
 * ResetHandler, and seven or more consecutive taps on the box entry open LogcatInfo. Tapping any
 * other handled view clears both counters, and onPause and onResume clear them as well. On resume
 * the screen asks NetworkService for the GPS state when streaming, and otherwise shows a
 * not-connected toast.
 */
package com.valrira.smarteye.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.CommonUtils;
import com.valrira.smarteye.utils.ConfigStore;

public class AboutSmarteye extends android.support.v7.app.AppCompatActivity implements View.OnClickListener{
	private RelativeLayout titleBar;
	
	private LinearLayout mcuUpgradeLayout;
	
	private LinearLayout boxUpdateLayout;//开启logcat入口
	
	private LinearLayout equipmentCopyLayout;
	
	private TextView appUpdateView;
	
	private TextView helpView;//使用说明
	
	private TextView boxInfoView; //盒子系统信息
	
	private TextView mcuInfoView;//MCU信息
	
	private TextView appInfoView;//APP信息
	
	private TextView equipmentInfoView;//设备信息
	
	ImageView logoView;
	
	private String systemInfo;
	
	/**
	 * These are consecutive-tap counters for the two hidden entries. A tap on one clears the
	 * other, so only an uninterrupted run on a single view can reach its threshold.
	 */
	int boxClickCount = 0;
	int logoClickCount = 0;
	
	private void initViews(){
		
		titleBar = (RelativeLayout) findViewById(R.id.version_handler_title);
		
		TextView title = (TextView) titleBar.findViewById(R.id.title_name);
		Button back = (Button) titleBar.findViewById(R.id.title_back);
		
		title.setText(R.string.set_about);
		back.setOnClickListener(new AboutCloseListener(this));
		
		logoView = (ImageView) findViewById(R.id.app_logo);
		logoView.setOnClickListener(this);
		
		boxInfoView = (TextView) findViewById(R.id.box_info);
		mcuInfoView = (TextView) findViewById(R.id.mcu_info);
		appInfoView = (TextView) findViewById(R.id.app_info);
		equipmentInfoView = (TextView) findViewById(R.id.equipment_info);
		
		helpView = (TextView) findViewById(R.id.setting_help);
		helpView.setOnClickListener(this);
		
		mcuUpgradeLayout = (LinearLayout) findViewById(R.id.mcu_upgrade);
		mcuUpgradeLayout.setOnClickListener(this);
		
		boxUpdateLayout = (LinearLayout) findViewById(R.id.box_update);
		boxUpdateLayout.setOnClickListener(this);//开启logcat入口
		
		equipmentCopyLayout = (LinearLayout) findViewById(R.id.equipment_copy);
		equipmentCopyLayout.setOnClickListener(this);
		
		appUpdateView = (TextView) findViewById(R.id.app_update);
		appUpdateView.setOnClickListener(this);
		
		// The version string must hold at least four space-separated tokens, otherwise the array
		// reads below throw during onCreate. For "A B C D", A goes to the box line, "CAN:B" and
		// "STM8:D" on two lines go to the MCU view, and C goes to the equipment view.
		systemInfo = ConfigStore.getInstance().getSmartEyeVersionInfo();
		String[] systemInfoArray = systemInfo.split(" ");
		boxInfoView.setText(systemInfoArray[0]);
		
		StringBuffer sb = new StringBuffer();
		sb.append("CAN:").append(systemInfoArray[1]).append("\n").append("STM8:").append(systemInfoArray[3]);
		mcuInfoView.setText(sb.toString());
		
		equipmentInfoView.setText(systemInfoArray[2]);
		
		appInfoView.setText("锐眼 - " + CommonUtils.getVersionName(this));
		
	}
	
	/**
	 * Shows UpgradeDialog through the platform getFragmentManager rather than the support fragment
	 * manager, under a fixed tag.
	 */
	public void showUpgradeDialog() {
        // Create an instance of the dialog fragment and show it
        new UpgradeDialog().show(getFragmentManager(), "EditNameDialog");
    }

	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.app_logo:
			logoClickCount++;
			boxClickCount = 0;
			
			// Taps five and six show countdown toasts, and only a count of exactly seven starts
			// ResetHandler. The counter is not cleared here; onPause clears it once the new screen
			// covers this one.
			if(logoClickCount == 5){
				Toaster.showLongToast("再点击2次进入系统重置");
			}else if(logoClickCount == 6){
				Toaster.showLongToast("再点击1次进入系统重置");
			}else if(logoClickCount == 7){
				Intent intent = new Intent(AboutSmarteye.this,ResetHandler.class);
				startActivity(intent);
			}
			
			break;
		case R.id.box_update:
			
			boxClickCount ++;
			logoClickCount = 0;
			
			// Countdown toasts appear at taps four, five and six. Unlike the logo path, every tap
			// from seven on (>= 7) shows the toast and starts LogcatInfo again.
			if(boxClickCount == 4){
				Toaster.showLongToast(getResources().getString(R.string.set_about_cilck_3_logcat));
			}else if(boxClickCount == 5){
				Toaster.showLongToast(getResources().getString(R.string.set_about_cilck_2_logcat));
			}else if(boxClickCount == 6){
				Toaster.showLongToast(getResources().getString(R.string.set_about_cilck_1_logcat));
			}
			else if(boxClickCount >= 7){
			
				Toaster.showLongToast(getResources().getString(R.string.set_about_have_in_logcat));
				
				Intent intent = new Intent(AboutSmarteye.this, LogcatInfo.class);
				startActivity(intent);
			}
			
			break;
			
		case R.id.setting_help:
			boxClickCount = 0;
			logoClickCount = 0;
			Intent intent = new Intent(AboutSmarteye.this, UsingHelp.class);
			startActivity(intent);
			break;
		case R.id.mcu_upgrade:
			boxClickCount = 0;
			logoClickCount = 0;
			
			showUpgradeDialog();
			break;
		case R.id.equipment_copy:
			boxClickCount = 0;
			logoClickCount = 0;
			break;
			
		// Shows only the fixed up-to-date message from resources; no request is made here. Like
		// the other plain entries, it breaks any running tap sequence.
		case R.id.app_update:
			logoClickCount = 0;
			boxClickCount = 0;
			Toaster.showToast(getResources().getString(R.string.set_about_newest_version));
			
			break;
		}
	}
	/**
	 * Clearing on pause stops a tap sequence from being split across leaving and returning to the
	 * screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		boxClickCount = 0;
		logoClickCount = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_smarteye);
		initViews();
		
	}

	/**
	 * The GPS state request is sent only while AppConfig.isStreaming is true.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		boxClickCount = 0;
		logoClickCount = 0;
		if(AppConfig.isStreaming){
			NetworkService.requestGpsState();
		}else{
			Toaster.showToast(getResources().getString(R.string.network_connect_null));
		}
		
		
	}
}
