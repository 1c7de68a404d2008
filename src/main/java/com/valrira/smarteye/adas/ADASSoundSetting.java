/*
 * Screen for the ADAS alarm sound settings: three switches share one check listener, and a seek
 * bar sets the volume. The screen registers with EventBroadcaster in onCreate and removes itself
 * in onDestroy. Events tagged ADASSoundSetting are passed to SoundSettingHandler by their what
 * code. Each onResume asks NetworkService for the current sound settings.
 */
package com.valrira.smarteye.adas;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.SwitchButton;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;

/**
 * 
 * Adas报警声音设置界面
 *
 */
public class ADASSoundSetting extends Activity implements MessageListener {

	// 碰撞预警报警声音
	SwitchButton collideWarningSwitch;
	// 车道偏离预警报警声音
	SwitchButton trajectoryDeviationSwitch;
	// 车速提示音
	SwitchButton speedCarSwitch;
	// 声音大小设置
	SeekBar soundSeekBar;
	RelativeLayout titleLayout;
	
	
	/**
	 * 设置声音开关事件监听
	 */
	CompoundButton.OnCheckedChangeListener checkedListener = new SoundSwitchListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adas_sound_setting);

		EventBroadcaster.getInstance().addListener(this);

		initViews();
		// handler is set by a field initializer, so it already exists here although it is declared
		// below, and message 0 is posted only after initViews has bound the views.
		handler.sendEmptyMessage(0);
	}

	// 声音设置界面消息
	Handler handler = new SoundSettingHandler(this);

	@Override
	public void onEvent(String classType, int what, Object obj) {
		// Events meant for other screens come through the same broadcaster and are dropped here.
		if (classType.equals("ADASSoundSetting")) {
			Log.e("ADASSoundSetting", "收到消息");
			// The what code is passed on unchanged; the obj payload is not used.
			handler.sendEmptyMessage(what);
		}
	}

	private void initViews() {

		titleLayout = (RelativeLayout) findViewById(R.id.sound_title);
		((TextView) titleLayout.findViewById(R.id.title_name))
				.setText(R.string.adas_sound_title);
		((Button) titleLayout.findViewById(R.id.title_back))
				.setOnClickListener(new SoundSettingBackListener(this));

		collideWarningSwitch = (SwitchButton) findViewById(R.id.adas_collide_warning_sound);
		// 添加设置事件
		collideWarningSwitch.setOnCheckedChangeListener(checkedListener);

		trajectoryDeviationSwitch = (SwitchButton) findViewById(R.id.adas_trajectory_deviation_sound);
		// 添加事件
		trajectoryDeviationSwitch.setOnCheckedChangeListener(checkedListener);

		speedCarSwitch = (SwitchButton) findViewById(R.id.adas_speed_car_sound);
		// 添加事件
		speedCarSwitch.setOnCheckedChangeListener(checkedListener);

		soundSeekBar = (SeekBar) findViewById(R.id.adas_sound_size);
		// 添加事件
		soundSeekBar.setOnSeekBarChangeListener(new SoundSeekBarListener(this));
	}

	@Override
	protected void onDestroy() {
		// Removing the listener before teardown stops further events from being relayed to a
		// destroyed screen.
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
		// The settings are requested on every resume, not only in onCreate, so the controls are
		// asked for fresh values each time the screen comes back.
		NetworkService.requestSoundSettings();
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
