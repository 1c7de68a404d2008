/*
 * Step four of the calibration course. It shows a live UDP video stream in a surface view through
 * VlcVideoPlayer, and lets the user nudge a calibration line with add and minus buttons. Touches
 * on those buttons go through CalibrationFourTouchListener to controlThread, which starts add or
 * minus worker threads and toggles their shared running flag. Broadcast events reach
 * CalibrationFourHandler: events for this screen post message 0, and a lost network posts message
 * 11. onPause releases the player while it is playing, and onResume rebuilds it when streaming is
 * on.
 */
package com.valrira.smarteye.adas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.VlcVideoPlayer;

public class CalibrationCourseFour extends Activity implements View.OnClickListener,
		MessageListener {

	SurfaceView surfaceView = null;
	private RelativeLayout titleLayout;
	EditText valueEdit;
	private ImageView addButton;
	private ImageView minusButton;
	ImageView linesImage;
	private Button referenceButton;

	/**
	 * Read from the default display in initViews; it stays 0 until then.
	 */
	int screenHeight = 0;

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.calibration_four_title);
		TextView title = (TextView) titleLayout.findViewById(R.id.title_name);
		Button back = (Button) titleLayout.findViewById(R.id.title_back);
		Button next = (Button) titleLayout.findViewById(R.id.title_next);
		title.setText(R.string.adas_calibration_title_4);

		back.setOnClickListener(this);
		next.setOnClickListener(this);
		next.setVisibility(View.VISIBLE);

		Drawable back_drawable = getResources().getDrawable(
				R.drawable.icon_back);
		Drawable next_drawable = getResources().getDrawable(
				R.drawable.icon_next);

		back_drawable.setBounds(0, 0, back_drawable.getMinimumWidth(),
				back_drawable.getMinimumHeight());
		next_drawable.setBounds(0, 0, next_drawable.getMinimumWidth(),
				next_drawable.getMinimumHeight());

		back.setText(R.string.title_previous);

		back.setCompoundDrawables(back_drawable, null, null, null);
		next.setCompoundDrawables(null, null, next_drawable, null);

		linesImage = (ImageView) findViewById(R.id.adas_calibration_four_lines);
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();

		referenceButton = (Button) findViewById(R.id.four_reference_btn);
		referenceButton.setOnClickListener(this);

		valueEdit = (EditText) findViewById(R.id.adas_calibration_four_value);
		addButton = (ImageView) findViewById(R.id.adas_calibration_four_value_add);
		minusButton = (ImageView) findViewById(R.id.adas_calibration_four_value_minus);
		addButton.setOnTouchListener(touchListener);
		minusButton.setOnTouchListener(touchListener);

		surfaceView = (SurfaceView) findViewById(R.id.adas_calibration_four_surfaceview);
		// A player is built here, and onResume builds another if onPause has nulled this one.
		udpClient = new VlcVideoPlayer(this, "udp://@:5566");

	}

	VlcVideoPlayer udpClient;

	View.OnTouchListener touchListener = new CalibrationFourTouchListener(this);

	/**
	 * Shared by both worker threads and written by controlThread on every touch action.
	 */
	boolean running = false;
	Thread minusThread;
	Thread addThread;

	public CalibrationCourseFour() {
	}

	/**
	 * add picks the add thread, otherwise the minus thread. Action 0 starts a new thread; 1
	 * clears running and 2 sets it, but only if that thread exists. Both threads share one
	 * running flag, so stopping either affects both.
	 */
	final void controlThread(boolean add, int action) {
		// Actions are compared with MotionEvent constants, so callers pass the raw touch action.
		// ACTION_CANCEL and any other action match no case and change nothing.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (add) {
				addThread = new CalibrationFourAddThread(this);
				running = true;
				addThread.start();
				// This break skips the minus path, which runs only when add is false.
				break;
			}
			minusThread = new CalibrationFourMinusThread(this);
			running = true;
			minusThread.start();
			break;
		case MotionEvent.ACTION_UP:
			if (add) {
				if (addThread != null) {
					running = false;
				}
				break;
			} 
			if (minusThread != null) {
				running = false;
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			if (add) {
				if (addThread != null) {
					running = true;
				}
				break;
			}
			
			if (minusThread != null) {
				running = true;
			}
			break;
		}
	}

	Handler handler = new CalibrationFourHandler(this);

	@Override
	public void onEvent(String msgType, int what, Object object) {
		if (msgType.equals("CalibrationCourseFour")) {
			Log.v("CalibrationCourseFour", "收到数据");
			handler.sendEmptyMessage(0);
		}
		if (msgType.equals("NetwordState")) {
			// The payload of a NetwordState event is cast to Boolean. A reconnect (true) posts
			// nothing.
			boolean isConnect = (Boolean) object;
			if (!isConnect) {
				handler.sendEmptyMessage(networkMessage);
			}
		}
	}

	/**
	 * Message code for a lost connection, kept apart from 0, which is the refresh code.
	 */
	final private int networkMessage = 11;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 标定参考线
		case R.id.four_reference_btn:
			startActivity(new Intent(this, CalibrationCourseFourReference.class));
			finish();
			break;
		// 调节灵敏度
		case R.id.adas_calibration_four_value_add:
			NetworkService.stepCalibrationFourLine(1);
			break;
		case R.id.adas_calibration_four_value_minus:
			NetworkService.stepCalibrationFourLine(-1);
			break;
		case R.id.title_back:
			startActivity(new Intent(this, CalibrationCourseThree.class));
			finish();
			break;
		case R.id.title_next:
			startActivity(new Intent(this, CalibrationCourseFive.class));
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibration_course_four);
		initViews();

		EventBroadcaster.getInstance().addListener(this);
		// Posted after the listener is registered and the views are bound, so the first refresh
		// finds them in place.
		handler.sendEmptyMessage(0);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBroadcaster.getInstance().removeListener(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key goes to step three, like the title back button, and every key-up is
		// reported as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, CalibrationCourseThree.class));
				finish();
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only a player that is playing is detached; otherwise the existing player is kept for
		// onResume to reuse.
		if ((udpClient != null) && (udpClient.playing)) {
			// 发送指令关闭视频流
			NetworkService.sendLivePreviewSwitch(false);
			udpClient.detachFromView();
			// Nulling the field makes onResume build a new player.
			udpClient = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When AppConfig.isStreaming is false, no player is started and only a no-connection toast
		// is shown.
		if (AppConfig.isStreaming) {
			if (udpClient == null) udpClient = new VlcVideoPlayer(this, "udp://@:5566");
			// The start runnable runs on its own new thread rather than inside onResume.
			Thread thread = new Thread(new CalibrationFourStartRunnable(this));
			thread.start();
		} else {
			Toaster.showToast(getResources().getString(R.string.network_connect_null));
		}
	}
}
