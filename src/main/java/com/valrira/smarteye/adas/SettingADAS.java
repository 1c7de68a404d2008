/*
 * Main ADAS settings screen. Five switches share one checked-change listener, the speed add and
 * minus buttons share AnalogueSpeedClickListener, and image buttons open the calibration,
 * trajectory, collision and sound screens without finishing this one. The default button shows a
 * reset dialog with this activity as callback, and onConfirm sends the reset and dismisses it.
 * Events named "SettingADAS" are queued on handler with their code, and a false network state
 * queues MSG_NETWORK_LOST. onCreate queues MSG_ALL once, and every onResume asks the device for
 * all ADAS settings.
 */
package com.valrira.smarteye.adas;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.ConfirmListener;
import com.valrira.smarteye.ui.RequestDialogFragment;
import com.valrira.smarteye.ui.SwitchButton;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;

public class SettingADAS extends AppCompatActivity implements OnClickListener,
		ConfirmListener, MessageListener {
	private RelativeLayout titleLayout;
	SwitchButton functionSwitch;
	private ImageView calibrationButton;
	private ImageView trajectoryButton;
	private ImageView collideButton;
	private ImageView soundButton;
	private Button defaultButton;
	/**
	 * Set when the default button shows the reset dialog, and cleared in onConfirm after it is
	 * dismissed.
	 */
	private RequestDialogFragment settingsDialog;
	/**
	 * This field holds the separate adas_setting_back button. The title's back button is a local
	 * in initViews, which hides it.
	 */
	private Button backButton;
	SwitchButton calibrationLineSwitch;
	SwitchButton silenceSwitch;
	SwitchButton voiceRemindSwitch;
	SwitchButton analogueModeSwitch;
	EditText speedValue;
	private ImageView speedAddButton;
	private ImageView speedMinusButton;

	/**
	 * One listener serves five switches, so it has to tell them apart by the button it receives.
	 */
	CompoundButton.OnCheckedChangeListener switchListener = new SettingAdasSwitchListener(this);

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title_view);
		TextView titleTextView = (TextView) titleLayout
				.findViewById(R.id.title_name);
		Button backButton = (Button) titleLayout.findViewById(R.id.title_back);
		titleTextView.setText(R.string.adas_set_title);
		backButton.setVisibility(View.GONE);
		functionSwitch = (SwitchButton) findViewById(R.id.adas_function_btn);
		functionSwitch.setOnCheckedChangeListener(switchListener);
		calibrationButton = (ImageView) findViewById(R.id.adas_calibration_btn);
		calibrationButton.setOnClickListener(this);
		trajectoryButton = (ImageView) findViewById(R.id.adas_trajectory_btn);
		trajectoryButton.setOnClickListener(this);
		collideButton = (ImageView) findViewById(R.id.adas_collide_btn);
		collideButton.setOnClickListener(this);

		soundButton = (ImageView) findViewById(R.id.adas_sound_btn);
		soundButton.setOnClickListener(this);

		defaultButton = (Button) findViewById(R.id.adas_setting_default);
		defaultButton.setOnClickListener(this);
		/**
		 * switch
		 */
		calibrationLineSwitch = (SwitchButton) findViewById(R.id.adas_calibration_line_btn);
		calibrationLineSwitch.setOnCheckedChangeListener(switchListener);
		silenceSwitch = (SwitchButton) findViewById(R.id.adas_silence_btn);
		silenceSwitch.setOnCheckedChangeListener(switchListener);

		voiceRemindSwitch = (SwitchButton) findViewById(R.id.adas_voice_remind_btn);
		voiceRemindSwitch.setOnCheckedChangeListener(switchListener);

		analogueModeSwitch = (SwitchButton) findViewById(R.id.adas_analogue_mode_btn);
		analogueModeSwitch.setOnCheckedChangeListener(switchListener);
		/**
		 * speed
		 */
		speedValue = (EditText) findViewById(R.id.adas_analogue_speed_value);
		speedAddButton = (ImageView) findViewById(R.id.adas_analogue_speed_add);
		speedAddButton.setOnClickListener(clickListener);
		speedMinusButton = (ImageView) findViewById(R.id.adas_analogue_speed_minus);
		speedMinusButton.setOnClickListener(clickListener);
		backButton = (Button) findViewById(R.id.adas_setting_back);
		backButton.setOnClickListener(new SettingAdasBackListener(this));
	}

	/**
	 * Field initializers run at construction, so this listener already exists when initViews
	 * attaches it, even though it is declared further down.
	 */
	View.OnClickListener clickListener = new AnalogueSpeedClickListener(this);

	/**
	 * send message
	 */
	Handler handler = new SettingAdasHandler(this);
	/**
	 * Codes 0 to 5 each cover one setting, 6 covers all of them and 11 is posted on network loss.
	 */
	private final int MSG_ADAS_FUNCTION = 0;
	private final int MSG_CALIBRATION_LINE = 1;
	private final int MSG_SILENCE = 2;
	private final int MSG_VOICE_REMIND = 3;
	private final int MSG_ANALOGUE_MODE = 4;
	private final int MSG_ANALOGUE_SPEED = 5;
	private final int MSG_ALL = 6;
	private final int MSG_NETWORK_LOST = 11;

	@Override
	public void onEvent(String event, int code, Object data) {
		if (event.equals("SettingADAS")) {
			// The code is forwarded unchanged. Example: code 4 queues MSG_ANALOGUE_MODE.
			handler.sendEmptyMessage(code);
		}
		if (event.equals("NetwordState")) {
			// The data has to be a Boolean for this event. Only false posts anything.
			boolean state = (Boolean) data;
			if (!state) {
				handler.sendEmptyMessage(MSG_NETWORK_LOST);
			}
		}
	}

	/**
	 * on confirm callback
	 */
	@Override
	public void onConfirm() {
		// onConfirm relies on settingsDialog having been set by the default-button case in
		// onClick. The reset is sent before the dialog is dismissed.
		NetworkService.resetAdasSettings();
		settingsDialog.dismiss();
		settingsDialog = null;
	}

	/* Listener */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.adas_calibration_btn:
			intent = new Intent(this, CalibrationCourseOne.class);
			// The calibration settings are requested before calibration starts. No other button sends it.
			NetworkService.requestCalibrationSettings(true);
			startActivity(intent);
			break;
		case R.id.adas_trajectory_btn:
			intent = new Intent(this, TrajectoryDeviationSetting.class);
			startActivity(intent);
			break;
		case R.id.adas_setting_default:
			// Each press creates a new dialog and replaces the earlier reference.
			settingsDialog = new RequestDialogFragment();
			settingsDialog.setRequestType(RequestDialogFragment.TYPE_RESET);
			settingsDialog.setCallback(this);
			settingsDialog.show(getSupportFragmentManager(), "default");
			break;
		case R.id.adas_collide_btn:
			intent = new Intent(this, CollideWarningSetting.class);
			startActivity(intent);
			break;
		case R.id.adas_sound_btn:
			intent = new Intent(this, ADASSoundSetting.class);
			startActivity(intent);
			break;
		}
	}

	/* onCreate */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_adas);
		EventBroadcaster.getInstance().addListener(this);
		initViews();
		// MSG_ALL is queued once after the views exist, so every control is handled at creation
		// before any reply arrives.
		handler.sendEmptyMessage(MSG_ALL);
	}

	/* onDestory */
	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy, matching the addListener call in
		// onCreate.
		EventBroadcaster.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// All ADAS settings are requested on every resume, including the first one after onCreate,
		// before super.onResume.
		NetworkService.requestAllAdasSettings();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
