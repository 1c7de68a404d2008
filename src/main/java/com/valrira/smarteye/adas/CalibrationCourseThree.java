/*
 * Third calibration step: it plays a live UDP video stream into a SurfaceView, with a vertical and
 * a horizontal reference line that hold-to-repeat add and minus buttons adjust. Each button press
 * goes through the shared touch listener into controlThread, which starts a repeater thread and
 * sets or clears the running flag that all repeaters share. Events named "CalibrationCourseThree"
 * become handler messages whose what is the event status, and a false network state becomes
 * MSG_NETWORK_LOST. The lifecycle owns the player: onPause turns the preview off, detaches the
 * player and drops it, and onResume rebuilds it and starts CalibrationStartTask when streaming is
 * on. The title buttons move to step two or step four and finish this screen.
 */
package com.valrira.smarteye.adas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.VlcVideoPlayer;
import com.valrira.smarteye.ui.Toaster;

public class CalibrationCourseThree extends Activity implements OnClickListener,
		MessageListener {
	/**
	 * Width of the default display in pixels, read once in initViews. It is 0 before that.
	 */
	int screenWidth = 0;
	private RelativeLayout titleLayout;
	EditText verticalValue;
	ImageView verticalLine;
	private ImageView verticalAddButton;
	private ImageView verticalMinusButton;
	EditText horizontalValue;
	ImageView horizontalLine;
	private ImageView horizontalAddButton;
	private ImageView horizontalMinusButton;
	/**
	 * These fields are package-private so that the listener, handler and task classes built with
	 * this activity can reach them.
	 */
	SurfaceView surfaceView;
	int surfaceHeight = 0;
	VlcVideoPlayer udpClient;

	/**
	 * init views
	 */
	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.calibration_two_title);

		TextView titleTextView = (TextView) titleLayout
				.findViewById(R.id.title_name);
		Button backButton = (Button) titleLayout.findViewById(R.id.title_back);
		Button nextButton = (Button) titleLayout.findViewById(R.id.title_next);
		titleTextView.setText(R.string.adas_calibration_title_3);
		backButton.setOnClickListener(this);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setOnClickListener(this);
		// The display width is read here once. It is not updated if the window later changes size.
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		Drawable backDrawable = getResources().getDrawable(R.drawable.icon_back);
		Drawable nextDrawable = getResources().getDrawable(R.drawable.icon_next);
		// setCompoundDrawables draws a drawable only with the bounds it is given, so each icon is
		// sized to its minimum width and height first.
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		nextDrawable.setBounds(0, 0, nextDrawable.getMinimumWidth(),
				nextDrawable.getMinimumHeight());
		backButton.setText(R.string.title_previous);
		backButton.setCompoundDrawables(backDrawable, null, null, null);
		nextButton.setCompoundDrawables(null, null, nextDrawable, null);

		surfaceView = (SurfaceView) findViewById(R.id.adas_calibration_three_surfaceview);
		verticalValue = (EditText) findViewById(R.id.adas_calibration_vertical_value);
		verticalLine = (ImageView) findViewById(R.id.adas_perpendicular_line);
		verticalAddButton = (ImageView) findViewById(R.id.adas_calibration_vertical_value_add);
		verticalMinusButton = (ImageView) findViewById(R.id.adas_calibration_vertical_value_minus);
		// One touch listener serves both buttons of each line, four views in all, so it has to
		// tell them apart by the view it receives.
		verticalAddButton.setOnTouchListener(touchListener);
		verticalMinusButton.setOnTouchListener(touchListener);
		horizontalLine = (ImageView) findViewById(R.id.adas_horizontal_line);
		horizontalValue = (EditText) findViewById(R.id.adas_calibration_horizontal_value);
		horizontalAddButton = (ImageView) findViewById(R.id.adas_calibration_horizontal_value_add);
		horizontalMinusButton = (ImageView) findViewById(R.id.adas_calibration_horizontal_value_minus);
		horizontalAddButton.setOnTouchListener(touchListener);
		horizontalMinusButton.setOnTouchListener(touchListener);
		// Listens for UDP on local port 5566. onResume creates it again when onPause has
		// set it to null after detaching.
		udpClient = new VlcVideoPlayer(this, "udp://@:5566");
		// Global layout callbacks arrive after layout has run, when the surface's measured size is
		// known. The listener is never removed here, so it can fire on every layout pass.
		OnGlobalLayoutListener globalLayout = new CalibrationThreeLayoutListener(this);
		surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(
				globalLayout);
		findViewById(R.id.three_reference).setOnClickListener(new CalibrationThreeReferenceListener(this));

	}

	/* ----------- adjust button start ------------ */

	View.OnTouchListener touchListener = new CalibrationThreeTouchListener(this);
	boolean running = false;
	boolean movingHorizontal = false;
	boolean started = false;
	Thread downThread;
	Thread upThread;

	/**
	 * Action 0 starts a new thread: up gives a StepUpRepeater, otherwise a
	 * StepDownRepeater. Action 1 clears running and action 2 sets it. Both do nothing until that
	 * direction's thread has been started once. Other values are ignored. A second action 0
	 * replaces the thread reference without touching the old thread.
	 */
	final void controlThread(boolean up, int action) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (up) {
				upThread = new StepUpRepeater(this);
				// running is set before start(). Thread.start makes earlier writes visible to the
				// new thread, so it sees true from its first step.
				running = true;
				upThread.start();
			} else {
				downThread = new StepDownRepeater(this);
				running = true;
				downThread.start();
			}
			break;
		// Both directions share one running flag, so a release on either button clears it for
		// whichever repeater is active. Example: press on up, then action 1 leaves upThread set
		// but running false.
		case MotionEvent.ACTION_UP:
			if (up) {
				if (upThread != null) {
					running = false;
				}
			} else {
				if (downThread != null) {
					running = false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (up) {
				if (upThread != null) {
					running = true;
				}
			} else {
				if (downThread != null) {
					running = true;
				}
			}
			break;
		default:
			break;
		}
	}

	/* ----------- adjust button end ------------ */

	/**
	 * send message
	 * 
	 */

	Handler handler = new CalibrationThreeHandler(this);
	/**
	 * These are the what codes the handler receives. Event statuses are passed through as they
	 * are, and the network-lost code is posted by this class itself.
	 */
	private final int MSG_VERTICAL_LINE = 0;
	private final int MSG_HORIZONTAL_LINE = 1;
	private final int MSG_BOTH_LINES = 2;
	private final int MSG_NETWORK_LOST = 11;

	@Override
	public void onEvent(String event, int status, Object object) {
		if (event.equals("CalibrationCourseThree")) {
			// The status is forwarded unchanged, so it has to match one of the handler's message
			// codes to have any effect.
			handler.sendEmptyMessage(status);
		}
		if (event.equals("NetwordState")) {
			// The object has to be a Boolean for this event. A true state is ignored, and only
			// false posts MSG_NETWORK_LOST.
			boolean state = (Boolean) object;
			if (!state) {
				handler.sendEmptyMessage(MSG_NETWORK_LOST);
			}
		}
	}

	/* Listener */

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_back:
			intent = new Intent(this, CalibrationCourseTwo.class);
			startActivity(intent);
			// finish() removes this step after the next one is started, so the calibration steps
			// replace one another instead of stacking.
			finish();
			break;
		case R.id.title_next:
			intent = new Intent(this, CalibrationCourseFour.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibration_course_three);
		initViews();
		// The listener is registered after initViews, so forwarded messages find the views already
		// looked up. onDestroy removes it again.
		EventBroadcaster.getInstance().addListener(this);
	}

	@Override
	public void onDestroy() {
		Log.e("CalibrationCourseThree", "destory");
		super.onDestroy();
		EventBroadcaster.getInstance().removeListener(this);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The back key goes to step two explicitly instead of taking the default back behaviour.
		// True is returned for every key, so all key-up events are consumed here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, CalibrationCourseTwo.class);
			startActivity(intent);
			finish();
		}
		return true;
	}

	@Override
	public void onPause() {
		Log.e("CalibrationCourseThree", "pause");
		super.onPause();
		// The player is only torn down when it is playing. If it is not playing, it is kept and
		// the device gets no preview-off message.
		if (udpClient!=null && udpClient.playing) {
			NetworkService.sendLivePreviewSwitch(false);
			udpClient.detachFromView();
			// Dropping the reference signals onResume to create a fresh player.
			udpClient = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("CalibrationCourseThree", "onResume");
		if (AppConfig.isStreaming) {
			// On the first resume, the player built in initViews is reused. After a pause that
			// cleared it, a new one is made for the same address.
			if (udpClient == null) udpClient = new VlcVideoPlayer(this, "udp://@:5566");
			// Starting the calibration stream runs on a separate thread so the UI thread is not
			// blocked.
			new Thread(new CalibrationStartTask(this)).start();
		} else {
			// When streaming is off, only a toast is shown and no player is created or started.
			Toaster.showToast(getResources().getString(R.string.network_connect_null));
		}
	}
}
