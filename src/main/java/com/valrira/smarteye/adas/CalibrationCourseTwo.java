/*
 * Second calibration step: the user picks a car type with a three-button radio group and adjusts
 * car width, camera height and camera distance with hold-to-repeat add and minus buttons. As in
 * step three, one touch listener sends press actions to controlThread, which starts increase or
 * decrease threads and sets or clears the shared running flag. Events named "CalibrationCourseTwo"
 * are queued on handler with their status as the message code, and a false network state queues
 * MSG_NETWORK_LOST. onCreate registers with the broadcaster and queues MSG_ALL once. The title
 * buttons go to step one or step three and finish this screen.
 */
package com.valrira.smarteye.adas;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;

public class CalibrationCourseTwo extends AppCompatActivity implements
		OnClickListener, MessageListener {
	/**
	 * The fields used by helper classes are package-private, because the listener and handler
	 * classes are built with this activity and read its views and flags.
	 */
	private RelativeLayout titleLayout;
	/**
	 * car type item
	 */
	private RadioGroup carTypeGroup;
	private RadioButton sedanButton;
	private RadioButton suvButton;
	private RadioButton otherButton;
	/**
	 * car width item
	 */
	EditText carWidthValue;
	private ImageView widthMinusButton;
	private ImageView widthAddButton;

	/**
	 * car camera height item
	 */
	EditText cameraHeightValue;
	private ImageView cameraHeightMinusButton;
	private ImageView cameraHeightAddButton;

	/**
	 * car distance item
	 */
	EditText cameraDistanceValue;
	private ImageView cameraDistanceMinusButton;
	private ImageView cameraDistanceAddButton;

	/**
	 * car type button group
	 */
	RadioButton[] carTypeButtons;

	/**
	 * init view
	 */
	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.calibration_three_title);
		TextView titleTextView = (TextView) titleLayout
				.findViewById(R.id.title_name);
		Button backButton = (Button) titleLayout.findViewById(R.id.title_back);
		Button nextButton = (Button) titleLayout.findViewById(R.id.title_next);
		titleTextView.setText(R.string.adas_calibration_title_2);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		nextButton.setVisibility(View.VISIBLE);
		Drawable backDrawable = getResources().getDrawable(R.drawable.icon_back);
		Drawable nextDrawable = getResources().getDrawable(R.drawable.icon_next);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(),
				backDrawable.getMinimumHeight());
		nextDrawable.setBounds(0, 0, nextDrawable.getMinimumWidth(),
				nextDrawable.getMinimumHeight());
		backButton.setText(R.string.title_previous);
		backButton.setCompoundDrawables(backDrawable, null, null, null);
		nextButton.setCompoundDrawables(null, null, nextDrawable, null);
		/**
		 * car type find
		 */
		carTypeGroup = (RadioGroup) findViewById(R.id.adas_calibration_car_type);
		carTypeGroup.setOnCheckedChangeListener(carTypeListener);
		sedanButton = (RadioButton) findViewById(R.id.car_type_sedan);
		suvButton = (RadioButton) findViewById(R.id.car_type_suv);
		otherButton = (RadioButton) findViewById(R.id.car_type_other);
		// The array order is sedan, suv, other, so position 0, 1 or 2 picks the button in that
		// order.
		carTypeButtons = new RadioButton[] { sedanButton, suvButton,
				otherButton };

		/**
		 * car width find
		 */
		carWidthValue = (EditText) findViewById(R.id.adas_calibration_car_width_value);
		widthMinusButton = (ImageView) findViewById(R.id.adas_calibration_car_width_minus);
		widthAddButton = (ImageView) findViewById(R.id.adas_calibration_car_width_add);
		// All six add and minus buttons share one touch listener, which has to tell them apart by
		// the view it receives.
		widthAddButton.setOnTouchListener(touchListener);
		widthMinusButton.setOnTouchListener(touchListener);

		/**
		 * car camera height
		 */
		cameraHeightValue = (EditText) findViewById(R.id.adas_calibration_car_camera_height_value);
		cameraHeightMinusButton = (ImageView) findViewById(R.id.adas_calibration_car_camera_height_minus);
		cameraHeightAddButton = (ImageView) findViewById(R.id.adas_calibration_car_camera_height_add);
		cameraHeightAddButton.setOnTouchListener(touchListener);
		cameraHeightMinusButton.setOnTouchListener(touchListener);

		/**
		 * car camera distance
		 */
		cameraDistanceValue = (EditText) findViewById(R.id.adas_calibration_camera_distance_value);
		cameraDistanceMinusButton = (ImageView) findViewById(R.id.adas_calibration_camera_distance_minus);
		cameraDistanceAddButton = (ImageView) findViewById(R.id.adas_calibration_camera_distance_add);
		cameraDistanceAddButton.setOnTouchListener(touchListener);
		cameraDistanceMinusButton.setOnTouchListener(touchListener);
	}
	
	/** listener **/
	RadioGroup.OnCheckedChangeListener carTypeListener = new CourseTwoRadioListener(this);

	/* ----------- adjust button start ------------ */
	boolean running = false;

	int stepIndex = 0;
	Thread decreaseThread;
	Thread increaseThread;
	View.OnTouchListener touchListener = new CourseTwoTouchListener(this);
	/**
	 * A second handler separate from handler. Both are created when the activity is constructed.
	 */
	Handler uiHandler = new CourseTwoScopeHandler(this);

	/**
	 * Action 0 starts a new thread: increase gives CourseTwoIncreaseThread, otherwise
	 * CourseTwoDecreaseThread. Action 1 clears and action 2 sets the single running flag, but only
	 * once that direction's thread exists. Other actions do nothing, and a new start does not stop
	 * the previous thread.
	 */
	void controlThread(boolean increase, int action) {
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (increase) {
				increaseThread = new CourseTwoIncreaseThread(this);
				// running is set before start(), so the new thread sees it true from its first
				// step.
				running = true;
				increaseThread.start();
			} else {
				decreaseThread = new CourseTwoDecreaseThread(this);
				running = true;
				decreaseThread.start();
			}
			break;
		// There is only one running flag. Releasing either button clears it for whichever adjust
		// thread is active, and after action 0 the flag stays true until action 1 arrives.
		case MotionEvent.ACTION_UP:
			if (increase) {
				if (increaseThread != null) {
					running = false;
				}
			} else {
				if (decreaseThread != null) {
					running = false;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (increase) {
				if (increaseThread != null) {
					running = true;
				}
			} else {
				if (decreaseThread != null) {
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
	Handler handler = new CourseTwoUpdateHandler(this);
	/**
	 * Message codes 0 to 4 cover each field plus all of them together. 11 is posted on network
	 * loss.
	 */
	private final int MSG_CAR_WIDTH = 0;
	private final int MSG_CAMERA_HEIGHT = 1;
	private final int MSG_CAMERA_DISTANCE = 2;
	private final int MSG_CAR_TYPE = 3;
	private final int MSG_ALL = 4;
	private final int MSG_NETWORK_LOST = 11;

	@Override
	public void onEvent(String event, int status, Object object) {
		if (event.equals("CalibrationCourseTwo")) {
			Log.v("CalibrationCourseTwo", "收到数据");
			// The status is passed through unchanged as the message code. Example: status 2 queues
			// MSG_CAMERA_DISTANCE.
			handler.sendEmptyMessage(status);
		}
		if (event.equals("NetwordState")) {
			// The object has to be a Boolean for this event. A true state posts nothing.
			boolean state = (Boolean) object;
			if (!state) {
				handler.sendEmptyMessage(MSG_NETWORK_LOST);
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_back:
			intent = new Intent(this, CalibrationCourseOne.class);
			startActivity(intent);
			// finish() removes this step after the previous one is started, so the steps replace
			// one another instead of stacking.
			finish();
			break;
		case R.id.title_next:
			intent = new Intent(this, CalibrationCourseThree.class);
			startActivity(intent);
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calibration_course_two);
		initViews();
		EventBroadcaster.getInstance().addListener(this);
		// MSG_ALL is queued once after the views exist, so the handler runs for every field at
		// creation even before any event arrives.
		handler.sendEmptyMessage(MSG_ALL);
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before super.onDestroy, matching the registration in onCreate.
		EventBroadcaster.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key leads to step one explicitly. True is returned for every key-up, so no
			// key gets default handling.
			Intent intent = new Intent(this, CalibrationCourseOne.class);
			startActivity(intent);
			finish();
		}
		return true;
	}

	/**
	 * This and the remaining lifecycle overrides only call super. None of them touches the
	 * broadcaster, the threads or the handlers.
	 */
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
