/*
 * Lets the user adjust the connected device's video output. Four seek bars set luminance,
 * contrast, saturation and hue, a CVBS/VGA choice sets the output type, and a button restores
 * defaults. Releasing a seek bar sends its value through NetworkService. Choosing an output type
 * opens a ConnectDialog, and confirming it sends the flag and reboots the device. Events received
 * from EventBroadcaster between onCreate and onDestroy are turned into messages for ConfigHandler,
 * and the controls are enabled only if AppConfig.isStreaming was true at creation.
 */
package com.valrira.smarteye.setting;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.ActionListener;
import com.valrira.smarteye.ui.ConfirmListener;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.RequestDialogFragment;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;

/**
 * 参数配置接口
 *
 */
public class ConfigSetting extends android.support.v7.app.AppCompatActivity implements
												View.OnClickListener,
												View.OnTouchListener,
												SeekBar.OnSeekBarChangeListener,
												ActionListener,
												ConfirmListener,
												MessageListener{
	/**
	 * A new dialog is created on each finger lift over an output-type button. onConfirm2 and
	 * onCancel dismiss this field, so they rely on a touch having set it first.
	 */
	private ConnectDialog confirmDialog;
	/**
	 * Set when the default button is pressed while streaming, and set back to null in onConfirm
	 * after the reset request is sent.
	 */
	private RequestDialogFragment resetDialog;
	private RelativeLayout titleLayout;
	private RadioGroup outTypeGroup;
	private RadioButton cvbsButton;
	private RadioButton vgaButton; 
	SeekBar luminanceSeekBar;
	SeekBar contrastSeekBar;
	SeekBar saturabilitySeekBar;
	SeekBar hueSeekBar;
	EditText luminanceValue;
	EditText contrastValue;
	EditText saturabilityValue;
	EditText hueValue;
	
	private Button setDefaultButton;
	
	/**
	 * Holds the pending output type chosen by touch: -1 for none, 0 for CVBS, 1 for VGA.
	 * onConfirm2 sends nothing while it is -1, and onCancel uses it to re-check the other button.
	 */
	int outType = -1;
	
	/**
	 * The buttons are ordered to match the outType values: index 0 is CVBS and index 1 is VGA.
	 */
	RadioButton[] outTypeButtons;
	
	/**
	 * Toggles the four seek bars and both output-type buttons. The default button is left enabled;
	 * its click handler checks AppConfig.isStreaming on its own.
	 */
	void setControlsEnabled(boolean enabled){
		luminanceSeekBar.setEnabled(enabled);
		contrastSeekBar.setEnabled(enabled);
		saturabilitySeekBar.setEnabled(enabled);
		hueSeekBar.setEnabled(enabled);
		cvbsButton.setEnabled(enabled);
		vgaButton.setEnabled(enabled);
	}
	
	private void initViews(){
		titleLayout = (RelativeLayout) findViewById(R.id.config_setting_title);
		TextView title = (TextView) titleLayout.findViewById(R.id.title_name);
		Button back = (Button) titleLayout.findViewById(R.id.title_back);
		
		title.setText(R.string.set_config_setting);
		back.setOnClickListener(new ConfigCloseListener(this));
		
		outTypeGroup = (RadioGroup) findViewById(R.id.config_setting_out_type);
		cvbsButton = (RadioButton) findViewById(R.id.out_type_cvbs);
		vgaButton = (RadioButton) findViewById(R.id.out_type_vga);
		outTypeButtons = new RadioButton[]{
			cvbsButton,
			vgaButton
		};
		// Touch listeners are used instead of a RadioGroup change listener, so onTouch sees the
		// choice first. Because onTouch consumes every event, it must check the button itself.
		cvbsButton.setOnTouchListener(this);
		vgaButton.setOnTouchListener(this);
		
		luminanceSeekBar = (SeekBar) findViewById(R.id.setting_out_luminance);
		contrastSeekBar = (SeekBar) findViewById(R.id.setting_out_contrast_ratio);
		saturabilitySeekBar = (SeekBar) findViewById(R.id.setting_out_saturability);
		hueSeekBar = (SeekBar) findViewById(R.id.setting_out_hue);
		setDefaultButton = (Button) findViewById(R.id.setting_out_set_default);
		luminanceSeekBar.setOnSeekBarChangeListener(this);
		contrastSeekBar.setOnSeekBarChangeListener(this);
		saturabilitySeekBar.setOnSeekBarChangeListener(this);
		hueSeekBar.setOnSeekBarChangeListener(this);
		setDefaultButton.setOnClickListener(this);
		
		luminanceValue = (EditText) findViewById(R.id.setting_out_luminance_value);
		contrastValue = (EditText) findViewById(R.id.setting_out_contrast_ratio_value);
		saturabilityValue = (EditText) findViewById(R.id.setting_out_saturability_value);
		hueValue = (EditText) findViewById(R.id.setting_out_hue_value);
	}
	/**
	 * Handler message codes. msgRefreshAll is posted once from onCreate. Code 6, used for network-state
	 * events, has no named constant.
	 */
	private final int msgOutType = 0;
	private final int msgLuminance = 1;
	private final int msgContrast = 2;
	private final int msgSaturability = 3;
	private final int msgHue = 4;
	private final int msgRefreshAll = 5;
	Handler handler;
	/**
	 * The handler is built in the constructor so it already exists when onCreate queues
	 * msgRefreshAll and when any broadcast event arrives.
	 */
	public ConfigSetting() {
		handler = new ConfigHandler(this);
	}
	
	/**
	 * For "ConfigSetting" events, eventId is passed through unchanged as the message code, so
	 * senders must use the msg constants 0 to 5. A "NetwordState" event becomes code 6. Both type
	 * strings are compared exactly.
	 */
	@Override
	public void onEvent(String eventType, int eventId, Object params) {
		if(eventType.equals("ConfigSetting")){
			handler.sendEmptyMessage(eventId);
		}
		if(eventType.equals("NetwordState")){
			handler.sendEmptyMessage(6);
		}
	}

	/**
	 * If outType is still -1 the dialog is neither dismissed nor acted on. Otherwise the flag is
	 * sent, the current thread pauses 100 ms, and then the reboot request follows.
	 */
	@Override
	public void onConfirm2() {
		if(outType!=-1){
			NetworkService.sendVideoOutFlag(outType);
			// If the sleep is interrupted, the exception is only printed and the reboot request is
			// still sent.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			NetworkService.rebootDevice();
			Toaster.showToast(getResources().getString(R.string.set_config_reboot_msg));
			confirmDialog.dismiss();
		}
	}

	/**
	 * Reverts the radio selection, because the touch already checked the newly chosen button. For
	 * example, touching CVBS sets outType to 0, and cancelling re-checks VGA. outType itself keeps
	 * its value.
	 */
	@Override
	public void onCancel() {
		switch (outType) {
		case 0:
			vgaButton.setChecked(true);
			break;
		case 1:
			cvbsButton.setChecked(true);
			break;
		default:
			break;
		}
		confirmDialog.dismiss();
	}

	/**
	 * Confirms the reset dialog: it sends the reset request, dismisses the dialog, and drops the
	 * reference so the next press builds a fresh dialog.
	 */
	@Override
	public void onConfirm() {
		NetworkService.resetVideoOutSettings();
		resetDialog.dismiss();
		resetDialog = null;
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		// The reset dialog is offered only while streaming; otherwise a toast is shown and nothing
		// is created.
		case R.id.setting_out_set_default:
			//判断是否连接设备
			if(!AppConfig.isStreaming){
				Toaster.showToast(R.string.network_connect_null); 
				break;
			}
			resetDialog = new RequestDialogFragment();
			resetDialog.setRequestType(RequestDialogFragment.TYPE_RESET);
			resetDialog.setCallback(this);
			resetDialog.show(getSupportFragmentManager(), "default");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_setting);
		// Registration here pairs with removeListener in onDestroy.
		EventBroadcaster.getInstance().addListener(this);
		initViews();
		// This only queues msgRefreshAll for ConfigHandler. The controls are then enabled or
		// disabled from the streaming flag read once at creation; later network changes reach the
		// screen only as message code 6.
		handler.sendEmptyMessage(msgRefreshAll);
		//控件状态随着网络状态更变
		setControlsEnabled(AppConfig.isStreaming);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBroadcaster.getInstance().removeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Mirrors progress into the matching text field on every change, including programmatic ones,
	 * since fromUser is ignored. Nothing is sent to the device from here.
	 */
	@Override
	public void onProgressChanged(SeekBar view, int progress,
			boolean fromUser) {
		switch(view.getId()){
		case R.id.setting_out_luminance:
			luminanceValue.setText(""+progress);
			break;
		case R.id.setting_out_contrast_ratio:
			contrastValue.setText(""+progress);
			break;
		case R.id.setting_out_saturability:
			saturabilityValue.setText(""+progress);
			break;
		case R.id.setting_out_hue:
			hueValue.setText(""+progress);
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The current output settings are requested again on every resume, but only while
		// streaming.
		if(AppConfig.isStreaming){
			NetworkService.requestVideoOutSettings();
		}else{
			Toaster.showToast(getResources().getString(R.string.network_connect_null));
		}
		Log.e("", "");
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStartTrackingTouch(SeekBar view) {
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Values go to the device only when a drag ends, so each gesture sends a single request rather
	 * than one per progress step.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar view) {
		switch(view.getId()){
		case R.id.setting_out_luminance:
			Log.e("ConfigSetting", "亮度  "+view.getProgress());
			NetworkService.sendVideoOutLight(view.getProgress());
			break;
		case R.id.setting_out_contrast_ratio:	
			Log.e("ConfigSetting", "对比度  "+view.getProgress());
			NetworkService.sendVideoOutRatio(view.getProgress());
			break;

		case R.id.setting_out_saturability:
			Log.e("ConfigSetting", "饱和度  "+view.getProgress());
			NetworkService.sendVideoOutSatur(view.getProgress());
			break;
			
		case R.id.setting_out_hue:
			Log.e("ConfigSetting", "色调  "+view.getProgress());
			NetworkService.sendVideoOutHue(view.getProgress());
			break;
		}
		
	}

	/**
	 * On finger lift over CVBS or VGA, opens the confirmation dialog in switch-video state and
	 * records the choice: 0 for CVBS, 1 for VGA. Returning true for every event consumes the
	 * touch, so the buttons never toggle themselves. The actual switch waits for onConfirm2.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_UP){
			confirmDialog = new ConnectDialog();
			confirmDialog.showWithState(ConnectDialog.STATE_SWITCH_VIDEO);
			confirmDialog.setActionListener(this);
			confirmDialog.show(getSupportFragmentManager(), "");
			switch(view.getId()){
			case R.id.out_type_cvbs:
				outType = 0;
				cvbsButton.setChecked(true);
				break;
			case R.id.out_type_vga:
				outType = 1;
				vgaButton.setChecked(true);
				break;
			}
		}
		return true;
	}
}
