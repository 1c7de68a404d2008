/*
 * Collision warning settings screen: a three-level sensitivity radio group and a speed value with
 * minus and add buttons, each handled by a listener class built with this activity. The speed
 * field first shows the value from AdasConfig with a km/h suffix. onCreate registers with the
 * broadcaster, finds the views and queues message code 0 once. Each onResume asks the device for
 * the collision settings. Events named "CollideWarningSetting" are queued on handler with their
 * code.
 */
package com.valrira.smarteye.adas;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.utils.AdasConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;

public class CollideWarningSetting extends AppCompatActivity implements
		MessageListener {
	private RelativeLayout titleLayout;
	private RadioGroup sensitivityGroup;
	private RadioButton sensitivity1Button;
	private RadioButton sensitivity2Button;
	private RadioButton sensitivity3Button;
	/**
	 * The array order is level 1, 2, 3, so position 0, 1 or 2 picks the button in that order.
	 */
	RadioButton[] sensitivityButtons;
	EditText speedValue;
	private ImageView speedMinusButton;
	private ImageView speedAddButton;

	/**
	 * The listeners are built at construction, so they exist before initViews attaches them.
	 */
	View.OnClickListener speedClickListener = new CollideWarningSpeedListener(this);
	RadioGroup.OnCheckedChangeListener sensitivityListener = new CollideWarningLevelListener(this);

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.warning_title);
		TextView titleTextView = (TextView) titleLayout
				.findViewById(R.id.title_name);
		Button closeButton = (Button) titleLayout.findViewById(R.id.title_back);
		titleTextView.setText(R.string.adas_fcw_title);
		closeButton.setOnClickListener(new CollideWarningCloseListener(this));

		/**
		 * sensitivity
		 */
		sensitivityGroup = (RadioGroup) findViewById(R.id.adas_collide_warning_sensibility);
		sensitivityGroup.setOnCheckedChangeListener(sensitivityListener);

		/**
		 * speed
		 */
		speedValue = (EditText) findViewById(R.id.adas_collide_warning_speed_value);
		// The field holds text with the unit appended. For example, a stored 60 is shown as
		// 60km/h, not as a bare number.
		speedValue.setText(AdasConfig.getInstance().getCollideWarningSpeed()
				+ "km/h");
		speedMinusButton = (ImageView) findViewById(R.id.adas_collide_warning_speed_minus);
		speedAddButton = (ImageView) findViewById(R.id.adas_collide_warning_speed_add);
		// Minus and add share one click listener, which has to tell them apart by the view.
		speedMinusButton.setOnClickListener(speedClickListener);
		speedAddButton.setOnClickListener(speedClickListener);
		sensitivity1Button = (RadioButton) findViewById(R.id.sensibility_1);
		sensitivity2Button = (RadioButton) findViewById(R.id.sensibility_2);
		sensitivity3Button = (RadioButton) findViewById(R.id.sensibility_3);
		sensitivityButtons = new RadioButton[] { sensitivity1Button,
				sensitivity2Button, sensitivity3Button };
	}

	/**
	 * send message
	 */
	Handler handler = new CollideWarningHandler(this);

	@Override
	public void onEvent(String event, int code, Object data) {
		if (event.equals("CollideWarningSetting")) {
			// The code is passed through unchanged as the message what. Unlike the other screens,
			// there is no network-state check here.
			handler.sendEmptyMessage(code);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collide_warning_setting);
		EventBroadcaster.getInstance().addListener(this);
		initViews();
		// Code 0 is queued once after the views exist, so the handler runs at creation before any
		// reply arrives.
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onDestroy() {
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
		// The request is sent on every resume, before super.onResume, so the settings are asked
		// for again each time the screen comes back.
		NetworkService.requestCollideSettings();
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
