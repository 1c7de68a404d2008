/*
 * Edits the device's auto-photo settings: an on/off switch, an interval chosen from six buttons
 * and a total chosen from three. On each resume it asks the device for the current state and
 * settings, if a stream is up. Replies arrive as "SettingDVR" events, and their code goes to the
 * handler unchanged. The package-visible restore methods and applyEnabledState copy values from
 * DvrConfig onto the views. They need initViews to have built the button arrays first.
 */
package com.valrira.smarteye.dvr;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.MyRadioGroup;
import com.valrira.smarteye.ui.OnCheckedGroupListener;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.DvrConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;

public class SettingAutoCamera extends Activity implements View.OnClickListener, MessageListener {
	/**
	 * Helper listeners built around this activity. initViews attaches them to the interval group,
	 * the total group and the switch.
	 */
	OnCheckedGroupListener intervalListener = new SettingAutoCameraIntervalListener(this);
	RadioGroup.OnCheckedChangeListener totalListener = new SettingAutoCameraTotalListener(this);
	CompoundButton.OnCheckedChangeListener checkListener = new SettingAutoCameraSwitchListener(this);

	private RelativeLayout titleBar;
	private MyRadioGroup intervalGroup;
	private RadioGroup totalGroup;
	private RadioButton interval1, interval2, interval3, interval4, interval5, interval6;
	private RadioButton total1, total2, total3;
	CheckBox autoPicCheck;
	RadioButton[] intervalButtons, totalButtons;

	/**
	 * These constants name codes of "SettingDVR" events, because onEvent passes each code straight
	 * to the handler.
	 */
	private final int msgSwitch = 0, msgInterval = 1, msgTotal = 2, msgIntervalAndTotal = 3;
	Handler handler = new SettingAutoCameraHandler(this);

	private void initViews() {
		titleBar = (RelativeLayout) this.findViewById(R.id.setting_dvr_title);
		((TextView) titleBar.findViewById(R.id.title_name)).setText(R.string.dvr_auto_title);
		((Button) titleBar.findViewById(R.id.title_back)).setOnClickListener(this);


		intervalGroup = (MyRadioGroup) findViewById(R.id.auto_pic_time_interval);
		intervalGroup.setOnCheckedChangeListener(intervalListener);
		totalGroup = (RadioGroup) findViewById(R.id.auto_pic_time_total);
		totalGroup.setOnCheckedChangeListener(totalListener);
		autoPicCheck = (CheckBox) findViewById(R.id.start_autopic);
		autoPicCheck.setOnCheckedChangeListener(checkListener);
		interval1 = (RadioButton) findViewById(R.id.autopic_time1);
		interval2 = (RadioButton) findViewById(R.id.autopic_time2);
		interval3 = (RadioButton) findViewById(R.id.autopic_time3);
		interval4 = (RadioButton) findViewById(R.id.autopic_time4);
		interval5 = (RadioButton) findViewById(R.id.autopic_time5);
		interval6 = (RadioButton) findViewById(R.id.autopic_time6);
		total1 = (RadioButton) findViewById(R.id.autopic_timetotal1);
		total2 = (RadioButton) findViewById(R.id.autopic_timetotal2);
		total3 = (RadioButton) findViewById(R.id.autopic_timetotal3);

		// The array order follows the layout ids, autopic_time1 to 6 and autopic_timetotal1 to 3,
		// so a stored index selects the button at that position.
		intervalButtons = new RadioButton[] { interval1, interval2, interval3, interval4, interval5, interval6 };
		totalButtons = new RadioButton[] { total1, total2, total3 };
	}

	final void restoreSwitch(CheckBox box) {
		box.setChecked(DvrConfig.getInstance().isAutoPicOpen());
	}

	final void restoreInterval() {
		int idx = DvrConfig.getInstance().getAutoPicInterval();
		// The stored interval is used directly as the index, so a value of 3 checks interval4.
		intervalButtons[idx].setChecked(true);
	}

	final void restoreTotal() {
		int idx = DvrConfig.getInstance().getAutoPicTotal();
		// Stored values above 2 fall back to the first button, so a value of 5 checks total1.
		idx = (idx > 2) ? 0 : idx;
		totalButtons[idx].setChecked(true);
	}

	final void applyEnabledState() {
		// While auto photo is on, both groups are dimmed and every button is disabled. Interval
		// and total can therefore only be changed while the switch is off.
		if (DvrConfig.getInstance().isAutoPicOpen()) {
			intervalGroup.setAlpha(0.5f);
			totalGroup.setAlpha(0.5f);
			for (int i = 0; i < intervalButtons.length; i++) {
				intervalButtons[i].setEnabled(false);
			}
			for (int i = 0; i < totalButtons.length; i++) {
				totalButtons[i].setEnabled(false);

			}
		} else {
			intervalGroup.setAlpha(1.0f);
			totalGroup.setAlpha(1.0f);
			for (int i = 0; i < intervalButtons.length; i++) {
				intervalButtons[i].setEnabled(true);
			}
			for (int i = 0; i < totalButtons.length; i++) {
				totalButtons[i].setEnabled(true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_auto_camera);

		EventBroadcaster.getInstance().addListener(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addListener in onCreate.
		EventBroadcaster.getInstance().removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both requests go out on every resume, so returning to the screen refreshes it. Without a
		// stream only a toast is shown, and the views keep whatever they already show.
		if (AppConfig.isStreaming) {
			NetworkService.requestAutoPhotoState();
			NetworkService.requestAutoPhotoSettings();
		} else {
			Toaster.showToast(getResources().getString(R.string.network_connect_null));
		}
	}

	@Override
	public void onEvent(String event, int code, Object value) {
		if (event.equals("SettingDVR")) {
			// Codes are forwarded without being checked against the named constants.
			handler.sendEmptyMessage(code);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		}
	}

}
