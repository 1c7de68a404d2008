/*
 * Shows and changes the recording and storage settings of a connected device and of this phone.
 * When a stream is active it asks the device for its record settings and storage info. It lets the
 * user choose phone or secondary storage for photos, videos and thumbnails, clear the local photo
 * or video folder, and format the device card. The choice is kept in ConfigStore and AppConfig.
 * Both initViews and onTouch rewrite it, and both fall back to internal storage when the card
 * reports 500.0 or less. Events from EventBroadcaster reach onEvent and are passed on as handler
 * messages; the activity registers in onCreate and unregisters in onDestroy.
 */
package com.valrira.smarteye.dvr;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.ConnectedListener;
import com.valrira.smarteye.ui.SelectListener;
import com.valrira.smarteye.ui.SwitchButton;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.DvrConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.StorageUtils;

/*
 * 录像设置
 */
public class SettingDVR extends FragmentActivity implements View.OnClickListener, View.OnTouchListener,
		CompoundButton.OnCheckedChangeListener, ConnectedListener, SelectListener, MessageListener {
	/**
	 * 标题栏
	 */
	private RelativeLayout titleBar;

	/**
	 * 照片存储设置
	 */
	private LinearLayout picStorageLayout;
	/**
	 * 照片存储大小
	 */
	TextView picStorageSize;

	/**
	 * 视频存储设置
	 */
	private LinearLayout videoStorageLayout;
	/**
	 * 视频存储大小
	 */
	TextView videoStorageSize;

	/**
	 * 设备存储设置
	 */
	private LinearLayout deviceStorageLayout;
	/**
	 * 设备存储大小
	 */
	TextView deviceStorageSize;

	/**
	 * 开机启动录像
	 */
	SwitchButton launchVideoSwitch;
	/**
	 * 录像开关
	 */
	SwitchButton videoRecordingSwitch;

	/**
	 * 手机自带存储
	 */
	private RadioButton phoneStorageRadio;
	/**
	 * SD卡存储
	 */
	private RadioButton sdStorageRadio;

	/**
	 * Action codes that onSelected compares against; the formatting dialogs there are given 7 and
	 * 8 as literals, which equal formatPicCode and formatVideoCode.
	 */
	public final int formatPicCode = 7;
	public final int formatVideoCode = 8;
	public final int deviceFormatCode = 9;

	/**
	 * Receives the msg codes below, and also the raw codes forwarded by onEvent for RecordSetting
	 * events; it is built with this activity as its argument.
	 */
	Handler handler = new SettingDVRHandler(this);

	/**
	 * RecordSetting event codes go to the handler unchanged, so an event code of 0 or 1 arrives as
	 * msgVideoVoice or msgStartUpVideo.
	 */
	private final int msgVideoVoice = 0;
	private final int msgStartUpVideo = 1;
	private final int msgSwitches = 2;
	private final int msgDeviceStorage = 3;
	private final int msgLocalStorage = 4;
	private final int msgFormatFailed = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_dvr);
		// Registered before connectDevice sends its requests, so replies raised after them reach
		// onEvent.
		EventBroadcaster.getInstance().addListener(this);
		initViews();
		connectDevice();
		// initViews runs before this send and queues msgDeviceStorage at its end, so that is handled
		// before msgSwitches.
		handler.sendEmptyMessage(msgSwitches);

	}

	/**
	 * Without a stream it only shows a toast and sends no request, so the device values on screen
	 * are never refreshed from here.
	 */
	private void connectDevice() {
		if (AppConfig.isStreaming) {
			NetworkService.requestRecordSettings();
			NetworkService.requestStorageInfo();
		} else
			Toaster.showToast(getResources().getString(R.string.network_connect_null));
	}

	/**
	 * Binds the views and fills the two storage radio texts. It derives the secondary directories
	 * into AppConfig, applies the free-space rules to both storages, and then shows the sizes of
	 * the photo and video paths that are stored at that point.
	 */
	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.common_setting_title);
		((TextView) titleBar.findViewById(R.id.title_name))
				.setText(getResources().getString(R.string.dvr_set_title));
		((Button) titleBar.findViewById(R.id.title_back)).setOnClickListener(new SettingDVRBackListener(this));

		picStorageLayout = (LinearLayout) findViewById(R.id.pic_storage);
		picStorageLayout.setOnClickListener(this);

		picStorageSize = (TextView) findViewById(R.id.pic_storage_size);

		videoStorageLayout = (LinearLayout) findViewById(R.id.video_storage);
		videoStorageLayout.setOnClickListener(this);

		videoStorageSize = (TextView) findViewById(R.id.video_storage_size);

		deviceStorageLayout = (LinearLayout) findViewById(R.id.device_storage);
		deviceStorageLayout.setOnClickListener(this);

		deviceStorageSize = (TextView) findViewById(R.id.device_storage_size);

		launchVideoSwitch = (SwitchButton) findViewById(R.id.launch_video);
		videoRecordingSwitch = (SwitchButton) findViewById(R.id.video_recording);
		launchVideoSwitch.setOnCheckedChangeListener(SettingDVR.this);
		videoRecordingSwitch.setOnCheckedChangeListener(SettingDVR.this);

		phoneStorageRadio = (RadioButton) findViewById(R.id.phone_storage);
		sdStorageRadio = (RadioButton) findViewById(R.id.sd_storage);
		phoneStorageRadio.setOnTouchListener(SettingDVR.this);
		sdStorageRadio.setOnTouchListener(SettingDVR.this);

		/* 返回文件存储目录 */
		StorageUtils.findStorageVolumes(this);

		StringBuffer str = new StringBuffer();
		// Without a mounted primary card the phone radio text is not set here.
		if (StorageUtils.isSdCardMounted()) {
			str.append(getResources().getString(R.string.dvr_set_internal_storage_msg_1));
			str.append(StorageUtils.getExternalAvailableSize());
			str.append(getResources().getString(R.string.dvr_set_storage_msg_total));
			str.append(StorageUtils.getExternalTotalSize());
			str.append("\n路径:" + Environment.getExternalStorageDirectory() + "/DashCamApp/");
			phoneStorageRadio.setText(str.toString());
			str.delete(0, str.length());
		}

		// Without secondary storage the card radio is hidden and the AppConfig secondary
		// directories are not set here, so onTouch's card case cannot be reached from this screen.
		if (StorageUtils.hasSecondaryStorage()) {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(getResources().getString(R.string.dvr_set_external_storage_msg_1));
			stringBuffer.append(StorageUtils.getSecondaryAvailableSize());
			stringBuffer.append(getResources().getString(R.string.dvr_set_storage_msg_total));
			stringBuffer.append(StorageUtils.getSecondaryTotalSize());
			stringBuffer.append("\n路径：" + StorageUtils.getSecondaryPath() + "/files/");
			sdStorageRadio.setText(stringBuffer.toString());
			stringBuffer.delete(0, stringBuffer.length());
			// Derived from the secondary root; a root of /mnt/card gives /mnt/card/files/images/,
			// /mnt/card/files/videos/ and /mnt/card/cache/. onTouch stores these paths when the
			// card is picked.
			AppConfig.secondaryImageDir = new StringBuffer(StorageUtils.getSecondaryPath()).append("/files/images/")
					.toString();
			AppConfig.secondaryVideoDir = new StringBuffer(StorageUtils.getSecondaryPath()).append("/files/videos/")
					.toString();
			AppConfig.secondaryCacheDir = new StringBuffer(StorageUtils.getSecondaryPath()).append("/cache/").toString();
			Log.e("CommonSetting", AppConfig.secondaryImageDir);
			Log.e("CommonSetting", AppConfig.secondaryVideoDir);
			Log.e("CommonSetting", AppConfig.secondaryCacheDir);

			// 如果外置卡存在，进入程序才执行
			if (!ConfigStore.getInstance().isFileIsInternalStorage()) {
				// Shows the saved card choice on the radio; the space check below may undo it.
				sdStorageRadio.setChecked(true);
				Log.e("CommonSetting", "外置卡剩余内存：" + StorageUtils.getPathSize(StorageUtils.getSecondaryPath(), 3));
				// When the card is chosen but reports 500.0 or less from getAvailableSize(..., 3),
				// the choice falls back to internal storage at startup: the flag, the radio and the
				// stored paths.
				if (StorageUtils.getAvailableSize(StorageUtils.getSecondaryPath(), 3) <= 500.0) {
					Toaster.showToast("外置卡空间不足，已切换为内置卡");
					phoneStorageRadio.setChecked(true);
					ConfigStore.getInstance().setFileIsInternalStorage(true);
					ConfigStore.getInstance().setPhotoFilePath(AppConfig.imageDir);
					ConfigStore.getInstance().setVideoFilePath(AppConfig.videoDir);
					ConfigStore.getInstance().setThumbnailFilePath(AppConfig.cacheImageDir);
				}
			}
		} else
			sdStorageRadio.setVisibility(View.GONE);

		// Runs on every start, whichever storage is chosen. This class only ever sets memoryFull
		// to true and never back to false.
		if (StorageUtils.getAvailableSize(Environment.getExternalStorageDirectory().getPath(),
				3) <= 500.0) {
			Toaster.showToast("内置卡空间不足，已停止存储");
			ConfigStore.getInstance().setMemoryFull(true);
		}

		// The sizes are read from the stored paths after any fallback above, so they describe the
		// storage that is now in use.
		picStorageSize
				.setText(StorageUtils.getPathSize(ConfigStore.getInstance().getPhotoFilePath(), 3) + "M");
		videoStorageSize
				.setText(StorageUtils.getPathSize(ConfigStore.getInstance().getVideoFilePath(), 3) + "M");

		// Queued, not handled inline; see the ordering note in onCreate.
		handler.sendEmptyMessage(msgDeviceStorage);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBroadcaster.getInstance().removeListener(this);

	}

	/**
	 * Holds the dialog shown last; each click or selection that opens a dialog replaces it with a
	 * new instance.
	 */
	ConnectDialog dialog;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The photo and video rows open a delete confirmation only when their folder has content;
		// the user's answer comes back through onSelected.
		case R.id.pic_storage:
			// 无照片 无需删除
			if (StorageUtils.getPathSize(ConfigStore.getInstance().getPhotoFilePath(), 3) <= 0) {
				return;
			}

			dialog = new ConnectDialog();
			dialog.showWithState(ConnectDialog.STATE_DELETE_PIC);
			dialog.setSelectListener(SettingDVR.this);
			dialog.show(getSupportFragmentManager(), "delpic");
			break;
		case R.id.video_storage:
			// 无视频 无需删除
			if (StorageUtils.getPathSize(ConfigStore.getInstance().getVideoFilePath(), 3) <= 0) {
				return;
			}

			dialog = new ConnectDialog();
			dialog.showWithState(ConnectDialog.STATE_DELETE_VIDEO);
			dialog.setSelectListener(SettingDVR.this);
			dialog.show(getSupportFragmentManager(), "delvideo");
			break;
		// Always offered, even offline; the stream is checked only after confirmation, in
		// onSelected.
		case R.id.device_storage:
			dialog = new ConnectDialog();
			dialog.showWithState(ConnectDialog.STATE_FORMAT_SD);
			dialog.setSelectListener(SettingDVR.this);
			dialog.show(getSupportFragmentManager(), "delstorage");
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only when the finger lifts, and returns true for every event. The radios' own click
	 * handling is therefore consumed, and their checked state is set here in code.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.phone_storage:
				Log.e("CommonSetting", AppConfig.imageDir);
				Log.e("CommonSetting", AppConfig.videoDir);
				Log.e("CommonSetting", AppConfig.cacheImageDir);

				// Internal paths are stored first, then the flag; unlike the card case, no
				// directories are created here.
				ConfigStore.getInstance().setPhotoFilePath(AppConfig.imageDir);
				ConfigStore.getInstance().setVideoFilePath(AppConfig.videoDir);
				ConfigStore.getInstance().setThumbnailFilePath(AppConfig.cacheImageDir);

				Toaster.showToast(getResources().getString(R.string.dvr_set_switchover_storage_internal));
				ConfigStore.getInstance().setFileIsInternalStorage(true);

				phoneStorageRadio.setChecked(true);

				// This check runs after the switch, so internal storage stays selected even when
				// memory is then marked full.
				if (StorageUtils.getAvailableSize(Environment.getExternalStorageDirectory().getPath(),
						3) <= 500.0) {
					Toaster.showToast("内置卡空间不足，已停止存储");
					ConfigStore.getInstance().setMemoryFull(true);
				}

				break;

			case R.id.sd_storage:

				Log.e("CommonSetting", AppConfig.secondaryImageDir);
				Log.e("CommonSetting", AppConfig.secondaryVideoDir);
				Log.e("CommonSetting", AppConfig.secondaryCacheDir);

				// These setters write the stored paths before the directories are created and
				// before the free-space check. A card that is too full gives them back to internal
				// storage, with the internal flag.
				ConfigStore.getInstance().setPhotoFilePath(AppConfig.secondaryImageDir);
				ConfigStore.getInstance().setVideoFilePath(AppConfig.secondaryVideoDir);
				ConfigStore.getInstance().setThumbnailFilePath(AppConfig.secondaryCacheDir);

				// All three card directories are created even if the space check below then moves
				// the choice back to internal.
				StorageUtils.createDirectory(AppConfig.secondaryImageDir);
				StorageUtils.createDirectory(AppConfig.secondaryVideoDir);
				StorageUtils.createDirectory(AppConfig.secondaryCacheDir);

				Toaster.showToast(getResources().getString(R.string.dvr_set_switchover_storage_sd));
				ConfigStore.getInstance().setFileIsInternalStorage(false);

				sdStorageRadio.setChecked(true);

				if (StorageUtils.getAvailableSize(StorageUtils.getSecondaryPath(), 3) <= 500.0) {
					Toaster.showToast("外置卡空间不足，已切换为内置卡");
					phoneStorageRadio.setChecked(true);
					ConfigStore.getInstance().setFileIsInternalStorage(true);
					ConfigStore.getInstance().setPhotoFilePath(AppConfig.imageDir);
					ConfigStore.getInstance().setVideoFilePath(AppConfig.videoDir);
					ConfigStore.getInstance().setThumbnailFilePath(AppConfig.cacheImageDir);
				}

				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Sends a command only when the switch differs from the value held in DvrConfig, so setting a
	 * switch to match that value sends nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.launch_video:
			if (DvrConfig.getInstance().isStartUpVideo() != isChecked)
				NetworkService.sendStartUpVideoSwitch(isChecked);
			break;
		case R.id.video_recording:
			if (DvrConfig.getInstance().isVideoVoiceOpen() != isChecked)
				NetworkService.sendVideoVoiceSwitch(isChecked);
			break;
		default:
			break;
		}
	}

	@Override
	public void onEvent(String name, int code, Object value) {
		// No pending messages are removed first, so repeated events with the same code queue up
		// one after another.
		if (name.equals("RecordSetting"))
			handler.sendEmptyMessage(code);
		if (name.equals("Formatting")) {
			// A value of 1 only asks for fresh status. Any other value posts msgFormatFailed.
			if (code == 1) {
				NetworkService.requestStorageInfo();
			} else
				handler.sendEmptyMessage(msgFormatFailed);
		}
	}

	/**
	 * Receives the answer from a confirmation dialog opened in onClick and matches it against the
	 * three action codes; any other value does nothing.
	 */
	@Override
	public void onSelected(int actionType) {
		if (actionType == formatPicCode) {
			logMessage("照片格式化");
			// Local files are deleted at once, before the state 10 dialog opens. Its connected
			// listener is attached only after show.
			StorageUtils.deleteDirectoryContents(ConfigStore.getInstance().getPhotoFilePath());

			dialog = new ConnectDialog();
			dialog.showWithState(ConnectDialog.STATE_FORMATTING);
			dialog.setActionType(7);
			dialog.show(getSupportFragmentManager(), "formatPic");
			dialog.setConnectListener(this);
		} else if (actionType == formatVideoCode) {
			logMessage("视频格式化");

			StorageUtils.deleteDirectoryContents(ConfigStore.getInstance().getVideoFilePath());
			dialog = new ConnectDialog();
			dialog.showWithState(ConnectDialog.STATE_FORMATTING);
			dialog.setActionType(8);
			dialog.show(getSupportFragmentManager(), "formatVideo");
			dialog.setConnectListener(this);
		} else if (actionType == deviceFormatCode) {
			logMessage("设备格式化");
			// The stream is checked only now, so the format confirmation still appears offline,
			// but no command is sent.
			if (!AppConfig.isStreaming) {
				Toaster.showToast(getResources().getString(R.string.network_connect_abnormity));
				return;
			}
			// This dialog gets no connect listener, unlike the photo and video cases, so it never
			// leads to onConnected.
			dialog = new ConnectDialog();
			dialog.showWithState(ConnectDialog.STATE_FORMATTING_CARD);
			dialog.show(getSupportFragmentManager(), "del");
			NetworkService.formatSdCard();
		}
	}

	/**
	 * Called back by the photo and video formatting dialogs, which register this activity after
	 * they are shown; it posts msgLocalStorage.
	 */
	@Override
	public void onConnected() {
		handler.sendEmptyMessage(msgLocalStorage);
	}

	/**
	 * Uses the same CommonSetting tag as the other logs in this class.
	 */
	private void logMessage(String message) {
		Log.e("CommonSetting", message);
	}
}
