/*
 * Shows the recorder's live preview and its controls, and turns events from EventBroadcaster into
 * what codes posted to two handlers. onEvent maps each channel name to a code: link, record,
 * settings and SD state go to dvrHandler (a DvrStateHandler), while photo-transfer results and SD
 * errors go to uiHandler (a DvrUiHandler), so all view changes happen in the handlers rather than
 * in onEvent. The fragment listens while it is added and visible, and stops listening when hidden,
 * paused or stopped. The player lives in the static MainActivity.sharedClient; this fragment
 * creates it when it is null, and both this fragment and DvrStateHandler release it.
 */
package com.valrira.smarteye;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.connect.DvrCommands;
import com.valrira.smarteye.dvr.CameraFiles;
import com.valrira.smarteye.dvr.SettingDVR;
import com.valrira.smarteye.dvr.VideoFiles;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.CommonUtils;
import com.valrira.smarteye.utils.DvrConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.StorageUtils;
import com.valrira.smarteye.utils.VlcVideoPlayer;

/**
 * DVR记录仪
 * 
 */
public class DvrFragment extends Fragment implements View.OnClickListener,MessageListener {
	SurfaceView previewSurface;
	CheckBox autoPicCheck;
	private CheckBox sdcardCheck;
	private CheckBox recordToggle;
	private CheckBox statusShineCheck;
	private TextView recordFileView ;
	private TextView picFileView;
	ConnectDialog dialog;
	/**
	 * Set by bindViews to the seven controls that disableControls dims and disables and
	 * enableControls restores; it is null until then.
	 */
	View[] controlViews;
	private ImageView settingButton;
	private ImageView cameraButton;
	private ImageView landscapeButton;
	Chronometer recordTime;
	private boolean viewsBound; // 控件是否绑定成功的标识
	
	/**
	 * Posted to uiHandler, where 10 opens the photo-download dialog.
	 */
	private final int fileDialogMsg = 10;
	/**
	 * msgStateOn, msgStateOff and msgRecordOn are what codes for dvrHandler: 0 enables controls
	 * and queries the device, 1 tears the preview down, and 2 reloads the record display.
	 */
	private final int msgStateOn = 0;
	private final int msgStateOff = 1;
	private final int msgRecordOn = 2;
	private final int msgRecordOff = 3;
	/**
	 * Codes 5 to 9 go to uiHandler, where each one only closes the download dialog; 5 means
	 * something else in dvrHandler.
	 */
	private final int msgRecordNoSdCard = 5;
	private final int msgRecordSdLocked = 6;
	private final int msgRecordSdFull = 7;
	private final int msgPhotoSdFull = 8;
	private final int msgPhotoNoSdCard = 9;
	
	/**
	 * recordingNoSdCard, recordingSdLocked and recordingSdFull are matched against info on the
	 * RecordingStateInfo channel.
	 */
	private final int recordingNoSdCard = 0;
	private final int recordingSdLocked = 1;
	private final int recordingSdFull = 2;
	private final int resultThird = 3;
	private final int resultFourth = 4;
	private final int resultFifth = 5;
	
	/**
	 * Handler built with no arguments binds to the looper of the thread running this constructor,
	 * so posted messages are handled there; each helper keeps this fragment to reach its views.
	 */
	public DvrFragment() {
		touchListener = new DvrTouchListener(this);
		tickListener = new DvrTickListener(this);
		uiHandler = new DvrUiHandler(this);
		dvrHandler = new DvrStateHandler(this);
	}
	

	
	/**
	 * Posts what codes and touches no view. The channel tests are separate ifs, but each name can
	 * match only one of them.
	 */
	@Override
	public void onEvent(String channelName, int info, Object params)
	{
		if (channelName.equals("NetwordState")) {
			
			// 监听网络状态
			if ((Boolean) params)
			{
				dvrHandler.sendEmptyMessage(msgStateOn);
			} else
			{
				dvrHandler.sendEmptyMessage(msgStateOff);
			}
		}
		
		if(channelName.equals("FragmentCamera")){
			// info becomes the what code as it is: 0 to 3 give a download toast, 10 opens the
			// dialog, and codes DvrUiHandler does not handle are ignored.
			uiHandler.sendEmptyMessage(info);
		}
		
		// Any DvrRecordStaus event, whatever its info, reloads the record display from DvrConfig.
		if(channelName.equals("DvrRecordStaus")){
			dvrHandler.sendEmptyMessage(msgRecordOn);
		}
		
		if(channelName.equals("SettingDVR")){
			// 4 makes DvrStateHandler copy the stored auto-picture flag into its checkbox.
			dvrHandler.sendEmptyMessage(4);
		}
		
		if(channelName.equals("SdCardStaus")){
			// 3 makes DvrStateHandler re-read the SD card flag.
			dvrHandler.sendEmptyMessage(3);
		}
		
		// 监听录制状态
		if (channelName.equals("RecordingStateInfo"))
		{
			// Values other than 0 to 2 are ignored. For example, info 2 posts 7, which closes the
			// download dialog.
			switch (info)
			{
				case recordingNoSdCard:
					uiHandler.sendEmptyMessage(msgRecordNoSdCard);
					break;
				case recordingSdLocked:
					uiHandler.sendEmptyMessage(msgRecordSdLocked);
					break;
				case recordingSdFull:
					uiHandler.sendEmptyMessage(msgRecordSdFull);
					break;
			}
		}
		// 监听拍照
		if (channelName.equals("CameraStateInfo"))
		{
			switch (info)
			{
				// 0 and 1 map to 8 and 9, and both of those only close the dialog.
				case 0:
					uiHandler.sendEmptyMessage(msgPhotoSdFull);
					break;
				case 1:
					uiHandler.sendEmptyMessage(msgPhotoNoSdCard);
					break;
			}
		}
	}

	/**
	 * 更新录制状态显示
	 */
	void updateRecordState(boolean start) {
		// Does nothing unless isAdded() returns true. The toggle text, the blinking light and the timer
		// always change together.
		if (this.isAdded()) {
			if (start) {
				recordToggle.setText(this.getResources().getString(R.string.dvr_stop_record));
				CommonUtils.startBlink(statusShineCheck);
				CommonUtils.startTimer(recordTime);
			}else {
				CommonUtils.stopBlink(statusShineCheck);
				CommonUtils.resetTimer(recordTime);
				recordToggle.setText(this.getResources().getString(R.string.dvr_start_record));
			} 
			statusShineCheck.setChecked(start);
			recordToggle.setChecked(start);
		}
	}

	/**
	 * 设置SD卡状态
	 * 
	 * @param exists
	 *            true为存在SD卡
	 */
	void setSdCardChecked(boolean exists) {
		// sdcardCheck is set in bindViews, so call this only after it has run.
		sdcardCheck.setChecked(exists);
	}
	
	/**
	 * 根据网络状态恢复预览
	 */
	final void resumePreview() {
		Log.e("FragmentDVR", "IsResumePreview");
		// Hidden or detached pages do nothing, which lets onResume call this without its own
		// check.
		if (!isAdded() || !getUserVisibleHint()) {
			return;
		}
		if (AppConfig.isStreaming)
		{
			// Posts 4 to resync the auto-picture box, turns the device preview on, then posts 5.
			// Because 5 is queued, the loading dialog and startPreview run after this method
			// returns.
			dvrHandler.sendEmptyMessage(4);
			DvrCommands.setPreview(true);
			Log.e("FragmentDVR", "启动previewThread");
			dvrHandler.sendEmptyMessage(5);
		}else {
			disableControls(controlViews);
			previewSurface.setBackgroundResource(R.drawable.dvr_background);
			updateRecordState(false);
		}
	}
	

	/**
	 * 连接的dialog消失
	 */
	final void releaseDialog() {
		// cameraButton is re-enabled even when no dialog exists, so every transfer result frees
		// the button that onClick disabled.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		cameraButton.setEnabled(true);
	}
	
	/**
	 * Reached only through dvrHandler's message 5. Clears the offline background so the video
	 * shows, sizes the surface to the screen width, builds the shared player on first use, binds
	 * it to previewSurface and starts it muted.
	 */
	final void startPreview() {
		previewSurface.setBackground(null);
		// The width is the display width in pixels, and the height is MATCH_PARENT.
		previewSurface.setLayoutParams(new RelativeLayout.LayoutParams(
				getActivity().getWindowManager().getDefaultDisplay().getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT));
		if (MainActivity.sharedClient == null) {
			Log.e("FragmentDVR", "new  VLC");
			MainActivity.sharedClient = new VlcVideoPlayer(getActivity(),
					"udp://@:5566");
		}
		Log.e("FragmentDVR", "初始化vlc");
		MainActivity.sharedClient.setupPlayer(previewSurface);
		MainActivity.sharedClient.play();
		MainActivity.sharedClient.setVolume(0);
		Log.e("FragmentDVR", "isPlaying " + MainActivity.sharedClient.playing );
	}


	/**
	 * For example, recordFileView and picFileView are in controlViews, so the loop disables them
	 * and the last two lines enable them again. They stay clickable offline but are still drawn at
	 * half alpha.
	 */
	void disableControls(View[] controls) {
		previewSurface.setBackgroundResource(R.drawable.dvr_background);
		for (int i = 0; i < controls.length; i++) {
			controls[i].setAlpha(0.5f);
			controls[i].setEnabled(false);
		}
		recordFileView.setEnabled(true);
		picFileView.setEnabled(true);
	}
	
	/**
	 * Clears the background so the preview shows, and gives every view full alpha and enabled
	 * state.
	 */
	void enableControls(View[] controls) {
		previewSurface.setBackground(null);
		for (int i = 0; i < controls.length; i++) {
			controls[i].setAlpha(1f);
			controls[i].setEnabled(true);
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void bindViews(View view) {
		// Clicks open screens or take a photo, but the record and auto-picture boxes get
		// touchListener, so DvrTouchListener decides what a touch does instead of a plain check
		// toggle.
		recordTime = ((Chronometer) view.findViewById(R.id.dvr_record_time));
		recordTime.setOnChronometerTickListener(tickListener);

		settingButton = ((ImageView) view.findViewById(R.id.dvr_setting));
		settingButton.setOnClickListener(this);
		recordFileView = ((TextView) view.findViewById(R.id.record_file));
		recordFileView.setOnClickListener(this);
		picFileView = ((TextView) view.findViewById(R.id.pic_file));
		picFileView.setOnClickListener(this);
		sdcardCheck = ((CheckBox) view.findViewById(R.id.sdcard_staus));
		cameraButton = ((ImageView) view.findViewById(R.id.dvr_camera));
		cameraButton.setOnClickListener(this);
		landscapeButton = ((ImageView) view.findViewById(R.id.dvr_landscape_play));
		landscapeButton.setOnClickListener(this);
		recordToggle = ((CheckBox) view.findViewById(R.id.start_record));
		recordToggle.setOnTouchListener(touchListener);
		this.previewSurface = ((SurfaceView) view.findViewById(R.id.dvr_surfaceview));
		autoPicCheck = ((CheckBox) view.findViewById(R.id.start_auto_pic));
		autoPicCheck .setOnTouchListener(touchListener);
		statusShineCheck = ((CheckBox) view.findViewById(R.id.dvr_status_shine));
		viewsBound = true;
		// sdcardCheck and statusShineCheck are left out, so these indicators are never dimmed.
		controlViews = (new View[] { recordToggle, autoPicCheck, cameraButton, recordFileView,
				picFileView, settingButton, landscapeButton });
		// Sets the starting state from the current link; when streaming, 2 and 3 load the record
		// and SD displays after the view has been returned.
		if (AppConfig.isStreaming) {
			enableControls(controlViews);
			// 返回录制状态
			dvrHandler.sendEmptyMessage(2);
			// 返回sdcard状态
			dvrHandler.sendEmptyMessage(3);
		}else {
			disableControls(controlViews);
		}
	}
	
	/**
	 * 根据存贮的状态同步checkBox
	 */
	void syncCheckBox(CheckBox cBox) {
		// DvrTouchListener consumes every touch, so this stored flag is the only thing that
		// changes the box.
		cBox.setChecked(DvrConfig.getInstance().isAutoPicOpen());
	}
	
	/**
	 * 创建DVR界面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
			// The view is not attached to container here, because the fragment manager attaches
			// it.
			View view = inflater.inflate(R.layout.fragment_dvr, container,
					false);
			Log.e("FragmentDVR", "onCreateView");
			bindViews(view);
	
		return view;
	}
	
	/**
	 * 添加监听.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Showing: registers for events and, once views exist, restores the preview, controls, SD
		// flag and record display from DvrConfig. Hiding: unregisters and only pauses the shared
		// player, which onPause releases.
		if (isVisibleToUser) {
			EventBroadcaster.getInstance().addListener(this);
			Log.e("FragmentDVR", "isVisibleToUser  已显示");
			// viewsBound keeps this away from views that bindViews has not set yet, or after onDestroy
			// cleared the flag.
			if (viewsBound) {
				resumePreview();
				if (AppConfig.isStreaming) {
					enableControls(controlViews);
					// 返回sdcard状态
					setSdCardChecked(DvrConfig.getInstance().isTFCardExists());
					// 返回录制状态
					updateRecordState(DvrConfig.getInstance().isDvrRecordState());
				} else {
					disableControls(controlViews);
					updateRecordState(false);
			}
		}	
		} else {
			EventBroadcaster.getInstance().removeListener(this);
			Log.e("FragmentDVR", "isVisibleToUser  未显示");
			if (AppConfig.isStreaming) {
				if (MainActivity.sharedClient != null && MainActivity.sharedClient.playing) {
					MainActivity.sharedClient.pause();
				}
			}
		}
	}
	
	@Override
	public void onStart() {
		Log.e("FragmentDVR", "start");
		super.onStart();		
	}

	/**
	 * 停止监听.
	 */
	@Override
	public void onStop() {
		Log.e("FragmentDVR", "stop");
		super.onStop();
		EventBroadcaster.getInstance().removeListener(this);
	}
	
	/**
	 * 按钮点击事件.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dvr_setting:
				startActivity(new Intent(getActivity(),SettingDVR.class));
				break;
			case R.id.dvr_landscape_play:
				startActivity(new Intent(getActivity(),DVRLandscape.class));
				break;
			case R.id.dvr_camera:
				// cameraButton stays disabled until a result reaches releaseDialog. The dialog
				// opens through a posted 10, so it appears after this returns, and the shutter
				// sound plays before the photo command is sent.
				cameraButton.setEnabled(false);
				uiHandler.sendEmptyMessage(fileDialogMsg);			
				StorageUtils.playCameraClick(getActivity());
				DvrCommands.takePhoto();		
				break;
			case R.id.record_file:
				startActivity(new Intent(getActivity(),VideoFiles.class));
				break;
			case R.id.pic_file:
				startActivity(new Intent(getActivity(),CameraFiles.class));
				break;
		}
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The listener is added only when the page is added and visible, so a hidden page neither
		// previews nor handles link changes. resumePreview checks both itself.
		if (isAdded() && getUserVisibleHint()) {
			EventBroadcaster.getInstance().addListener(this);
		}	
		Log.e("FragmentDVR", "resume");		
		resumePreview();	
	}
	
	@Override
	public void onPause() {
		Log.e("FragmentDVR", "pause");
		super.onPause();
		
			// Only a playing player is released, and the static reference is cleared so the next
			// startPreview builds a new one; a paused player from a hidden page is kept.
			if (MainActivity.sharedClient != null) {
				if (MainActivity.sharedClient.playing){
					MainActivity.sharedClient.release();
					MainActivity.sharedClient = null;
				}		
			}
			releaseDialog();
			EventBroadcaster.getInstance().removeListener(this);		
	}
	
	
	@Override
	public void onDestroy() {
		Log.e("FragmentDVR", "destory");	
		viewsBound = false;
		super.onDestroy();
	}

	View.OnTouchListener touchListener;
	Chronometer.OnChronometerTickListener tickListener;
	Handler uiHandler;
	Handler dvrHandler;
}
