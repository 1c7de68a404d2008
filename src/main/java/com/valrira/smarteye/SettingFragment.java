/*
 * Settings page: five text rows each open a settings screen, and a hotspot switch either starts
 * the hotspot directly or, when it is already on, asks through a dialog before turning it off. The
 * switch is synced from WifiConnector whenever the page becomes visible or resumes, so it shows
 * the real hotspot state rather than the last touch. onCreateView builds wifiHelper and binds the
 * views, and the later callbacks depend on both.
 */
package com.valrira.smarteye;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrira.smarteye.setting.AboutSmarteye;
import com.valrira.smarteye.setting.ConfigSetting;
import com.valrira.smarteye.setting.ConnectNetwork;
import com.valrira.smarteye.setting.GPSInformation;
import com.valrira.smarteye.setting.VehicleType;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.SwitchButton;
import com.valrira.smarteye.utils.ApStartThread;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.WifiConnector;

/**
 * 设置界面
 * 
 */
public class SettingFragment extends Fragment implements View.OnClickListener,View.OnTouchListener {
	
	/**
	 * Package-private so SettingDialogCallback can uncheck it after turning the hotspot off.
	 */
	SwitchButton apSwitch;
	private TextView vehicleTypeView;
	private TextView configView;
	private TextView versionView;
	private TextView gpsView;
	private TextView networkView;
	private WifiManager wifiManager;
	/**
	 * The open close-hotspot dialog, or null; SettingDialogCallback dismisses and clears it.
	 */
	ConnectDialog dialog;
	/**
	 * Stays null until onCreateView builds it around wifiManager.
	 */
	WifiConnector wifiHelper = null;

	private void bindViews(View view) {
		apSwitch = ((SwitchButton) view.findViewById(R.id.setting_ap));
		networkView = (TextView) view.findViewById(R.id.setting_network);
		vehicleTypeView = (TextView) view.findViewById(R.id.setting_vehicletype);
		configView = (TextView) view.findViewById(R.id.setting_config);
		versionView = (TextView) view.findViewById(R.id.setting_version);
		gpsView = ((TextView) view.findViewById(R.id.setting_gpsinfo));
		
		networkView.setOnClickListener(this);
		vehicleTypeView.setOnClickListener(this);
		configView.setOnClickListener(this);
		versionView.setOnClickListener(this);
		gpsView.setOnClickListener(this);
		// A touch listener rather than a click listener lets onTouch consume the touch and set the
		// checked state itself.
		apSwitch.setOnTouchListener(this);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_setting, container,
				false);
		Log.e("FragmentSetting", "onCreateView");
		// wifiHelper is built before bindViews. The resume callback uses it with no null check, so
		// it assumes onCreateView has run; the visibility callback waits for gpsView.
		wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
		wifiHelper = new WifiConnector(wifiManager);
		bindViews(view);
		return view;
	}
	
	@Override
	public void onStart() {
		Log.e("FragmentSetting", "onStart");
		super.onStart();
			
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// A page made visible before onCreateView has nothing to sync yet; onResume syncs the
			// switch.
			if (gpsView == null) return;
			if(ConfigStore.getInstance().isExistGps()){
				gpsView.setVisibility(View.VISIBLE);
			}else{
				gpsView.setVisibility(View.GONE);
			}		
			Log.e("FragmentSetting", "isVisibleToUser  已显示");
			// A hotspot change made outside the app shows here when the page is shown again.
			if (wifiHelper.isHotspotEnabled()) {
				apSwitch.setChecked(true);
			}else {
				apSwitch.setChecked(false);
			}
		} else {
			Log.e("FragmentSetting", "isVisibleToUser  未显示");
		}
	}
	
	@Override
	public void onStop() {
		Log.e("FragmentSetting", "onStop");
		super.onStop();
		
	}
	
	@Override
	public void onClick(View v) {
		Intent setIntent = new Intent();
        switch (v.getId()) {
            case R.id.setting_network:
                setIntent.setClass(getActivity(), ConnectNetwork.class);
                // Only the network row passes an extra, isNotConnect set to false; the other rows
                // pass none.
                setIntent.putExtra("isNotConnect",false);
                break;
           
            case R.id.setting_vehicletype:
                setIntent.setClass(getActivity(), VehicleType.class);
                break;
            
            case R.id.setting_config:
                setIntent.setClass(getActivity(), ConfigSetting.class);
                break;
            
            case R.id.setting_gpsinfo:
                setIntent.setClass(getActivity(), GPSInformation.class);
                break;
                
            case R.id.setting_version:
                setIntent.setClass(getActivity(), AboutSmarteye.class);
                break;
        }
        startActivity(setIntent);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP acts, and true is returned for every event, so the switch never toggles
		// itself. When checked, the switch stays on until the dialog's confirm. When unchecked,
		// the hotspot is started on a new thread with the stored SSID and password, and the switch
		// is checked at once, before that thread finishes.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (apSwitch.isChecked()) {
				dialog = new ConnectDialog();
				dialog.showWithState(ConnectDialog.STATE_CLOSE_HOTSPOT);
				dialog.show(getFragmentManager(), "closeDialog");
				dialog.setActionListener(new SettingDialogCallback(this));
			} else {
				new Thread(new ApStartThread(wifiManager, this.wifiHelper,
						ConfigStore.getInstance().getApSsid(), ConfigStore
								.getInstance().getApPassword())).start();
				apSwitch.setChecked(true);
			}
			
		}
		return true;
	}
	

	@Override
	public void onResume() {
		super.onResume();
		Log.e("FragmentSetting", "onResume");
		// Runs on every return to the foreground, including from the screens this page opens, so
		// the switch is re-read each time.
		if (wifiHelper.isHotspotEnabled()) {
			apSwitch.setChecked(true);
		}else {
			apSwitch.setChecked(false);
		}
	}
	
	@Override
	public void onPause() {
		Log.e("FragmentSetting", "onPause");
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		Log.e("FragmentSetting", "onDestroy");
		super.onDestroy();
		
	}
}
