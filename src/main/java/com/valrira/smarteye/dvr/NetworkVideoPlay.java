/*
 * Plays a DVR video from the device over RTSP with libVLC. The user can toggle playback, switch to
 * full screen, and download, delete, lock or unlock the file on the device. onCreate reads the
 * BoxVideoFile from the intent and builds the stream URL from the device IP and the file path.
 * initViews then binds the controls, and initPlayer attaches a libVLC player to the surface.
 * Device replies arrive through onEvent from EventBroadcaster and are passed to the handler as
 * message codes. The player is detached in onStop, reattached in onRestart and released in
 * onDestroy, and the device is told that playback is on in onResume and off in onDestroy.
 */
package com.valrira.smarteye.dvr;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.entity.BoxVideoFile;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.DvrConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.LibVlcProvider;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteyelibrary.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class NetworkVideoPlay extends FragmentActivity implements View.OnClickListener, View.OnTouchListener, MessageListener {
	private RelativeLayout titleBar;
	private SurfaceView surfaceView;
	private LinearLayout indicatorBar, playIndicators;
	private Button deleteButton, downloadButton;
	private ImageView fullScreenButton;
	SeekBar seekBar;
	TextView timeText;
	ImageView playButton;
	CheckBox lockCheck;

	/**
	 * streamUrl stays empty when no valid device IP is known, and remotePath is the file path with
	 * the device storage prefix removed.
	 */
	private String streamUrl = "", remotePath;
	private String deviceIp = null;
	private DisplayMetrics displayMetrics;
	private double aspectRatio;
	/**
	 * isPortrait tracks the layout that was last applied, and controlsVisible mirrors whether
	 * playIndicators is shown.
	 */
	private boolean isPortrait, controlsVisible = true;

	MediaPlayer mediaPlayer;
	private IVLCVout vout;
	private MediaPlayer.EventListener playerEventListener;
	private IVLCVout.Callback voutCallback;
	int videoWidth, videoHeight;
	BoxVideoFile videoFile;

	long videoLength = 0;
	ConnectDialog downloadDialog;

	Handler handler = new NetworkVideoPlayHandler(this);

	SeekBar.OnSeekBarChangeListener seekListener = new NetworkVideoPlaySeekListener(this);

	// Message codes handled by the handler
	private final int msgDownloadOk = 0, msgDownloadFail = 1, msgDownloadCancel = 2, msgDownloadNone = 3;
	private final int msgLockState = 6, msgNetworkOn = 7, msgNetworkOff = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_video_play);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		EventBroadcaster.getInstance().addListener(this);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		aspectRatio = 16 / 9.0;

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			videoFile = (BoxVideoFile) bundle.getParcelable("video");
		}
		logLifecycle("onCreate");

		deviceIp = DvrConfig.getInstance().getNetworkIpAddress();
		// Only the "/storage/extsd2/DVR/ForwardView" prefix is stripped. The remainder is reused
		// for the RTSP path, the local download name and the download request.
		remotePath = videoFile.getFilePath().replace("/storage/extsd2/DVR/ForwardView", "");
		logLifecycle(remotePath);

		if (StringUtils.isValid(deviceIp)) {
			// The URL uses port 2554 on the device IP, and remotePath is appended after the slash
			// unchanged.
			streamUrl = "rtsp://" + deviceIp + ":2554/" + remotePath;
		} else {
			// Without a valid IP a toast is shown but setup carries on, so the player is built
			// with an empty streamUrl.
			Toaster.showToast("无法播放\n视频地址异常 !");
		}

		logLifecycle(streamUrl);
		initViews();
		// Type 1 marks a locked file, the same value that the delete and lock handlers test.
		lockCheck.setChecked(videoFile.getType() ==1);
	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.network_video_title);
		TextView titleName = (TextView) titleBar.findViewById(R.id.title_name);
		Button backButton = (Button) titleBar.findViewById(R.id.title_back);

		titleName.setText(videoFile.getTitle());
		backButton.setOnClickListener(new PlayerCloseListener(this));

		surfaceView = (SurfaceView) findViewById(R.id.network_video_surfaceview);
		deleteButton = (Button) findViewById(R.id.network_video_file_delete);
		lockCheck = (CheckBox) findViewById(R.id.network_video_islock);
		downloadButton = (Button) findViewById(R.id.network_video_file_download);
		indicatorBar = (LinearLayout) findViewById(R.id.network_video_indicators);
		playIndicators = (LinearLayout) findViewById(R.id.network_play_indicators);
		fullScreenButton = (ImageView) findViewById(R.id.network_match);
		seekBar = (SeekBar) findViewById(R.id.network_bar);
		playButton = (ImageView) findViewById(R.id.network_play);
		timeText = (TextView) findViewById(R.id.network_time);

		bindListeners();
		initPlayer();
	}

	private void initPlayer() {
		SurfaceHolder holder = surfaceView.getHolder();
		LibVLC libvlc = LibVlcProvider.getLibVlc(null);

		holder.setKeepScreenOn(true);
		mediaPlayer = new MediaPlayer(libvlc);

		vout = mediaPlayer.getVLCVout();
		voutCallback = new VlcLayoutCallback(this);
		// The callback is added before attachViews so that layout changes for this surface reach
		// VlcLayoutCallback.
		vout.addCallback(voutCallback);
		vout.setVideoView(surfaceView);
		vout.attachViews();

		Media media = new Media(libvlc, Uri.parse(streamUrl));
		mediaPlayer.setMedia(media);
		// setMedia keeps its own reference to the media, so the local handle is released here.
		media.release();
		playerEventListener = new VlcEventListener(this);
		mediaPlayer.setEventListener(playerEventListener);
		mediaPlayer.setVolume(50);
	}

	private void bindListeners() {
		deleteButton.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(seekListener);
		playButton.setOnClickListener(this);
		// The portrait layout is applied at start whatever the current orientation, and isPortrait
		// is set to match.
		setSurfaceLayout(true);

		// The lock checkbox takes a touch listener instead of a click listener, and onTouch
		// decides what a tap does.
		lockCheck.setOnTouchListener(this);
	}

	/**
	 * Undone by attachPlayer in onRestart. Runs from both onStop and onDestroy, so it can run
	 * twice.
	 */
	private void detachPlayer() {
		// Pausing before detaching leaves the player paused on return, so the play icon is reset
		// to match.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setImageResource(R.drawable.video_play);
		}

		vout.detachViews();
		// The seek, layout and player callbacks are removed so that nothing updates the views
		// while the activity is stopped.
		seekBar.setOnSeekBarChangeListener(null);
		vout.removeCallback(voutCallback);
		mediaPlayer.setEventListener(null);
	}

	/**
	 * Reverses detachPlayer, with the video view set before attachViews. Playback does not resume
	 * on its own; the user taps play again.
	 */
	private void attachPlayer() {
		vout.setVideoView(surfaceView);
		vout.attachViews();
		seekBar.setOnSeekBarChangeListener(seekListener);
		vout.addCallback(voutCallback);
		mediaPlayer.setEventListener(playerEventListener);
	}

	private void setSurfaceLayout(boolean isPortrait) {
		Log.e("NetworkVideoPlay", "  setSurfaceParams  ");
		if (isPortrait) {
			// The height follows the 16:9 ratio, so a screen 1080 pixels wide gets a surface 1080
			// / 1.777... = 607.5, truncated to 607 pixels high.
			surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.widthPixels, (int) (displayMetrics.widthPixels / aspectRatio)));
		} else {
			// The landscape width is heightPixels as read once in onCreate. If the activity
			// started in portrait, that is the long side of the screen, and the height fills the
			// parent.
			surfaceView.setLayoutParams(new RelativeLayout.LayoutParams(displayMetrics.heightPixels, RelativeLayout.LayoutParams.FILL_PARENT));
		}

		// The rules go onto the params just installed, so the surface ends up either centered or
		// placed between the title bar and the indicator bar.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
		if (isPortrait) {
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			this.isPortrait = true;
		} else {
			params.addRule(RelativeLayout.BELOW, titleBar.getId());
			params.addRule(RelativeLayout.ABOVE, indicatorBar.getId());
			this.isPortrait = false;
		}
		surfaceView.setLayoutParams(params);
		surfaceView.invalidate();
	}

	private void setPortrait() {
		// An orientation is requested only when the current one differs.
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void setLandscape() {
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	private void logLifecycle(String methodTag) {
		Log.e("NetworkVideoPlay", methodTag);
	}

	@Override
	protected void onStart() {
		super.onStart();
		logLifecycle("onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with sendPlaybackSwitch(false) in onDestroy, and is sent again on every resume.
		NetworkService.sendPlaybackSwitch(true);
		logLifecycle("onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		logLifecycle("onPause");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart only follows onStop, so the player detached there is attached again here.
		attachPlayer();
		logLifecycle("onRestart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		logLifecycle("onStop");
		detachPlayer();
	}

	@Override
	protected void onDestroy() {
		NetworkService.sendPlaybackSwitch(false);

		detachPlayer();
		// detachPlayer unhooks the views and callbacks before release. The fields are then nulled,
		// so nothing that touches mediaPlayer may run after this point.
		mediaPlayer.release();
		mediaPlayer = null;
		playerEventListener = null;
		vout = null;

		// Matches the addListener call in onCreate.
		EventBroadcaster.getInstance().removeListener(this);
		super.onDestroy();
		logLifecycle("onDestroy");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.network_play:
				// Playback needs a live stream connection; without one, only a toast is shown.
				if (!AppConfig.isStreaming) {
					Toaster.showToast(getResources().getString(R.string.network_connect_null));
					return;
				}
				Log.e("NetworkVideoPlay", "===   " + mediaPlayer.isPlaying());
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					playButton.setImageResource(R.drawable.video_play);
				} else {
					// Clearing the surface background keeps it from covering the video frames.
					surfaceView.setBackground(null);
					mediaPlayer.play();
					playButton.setImageResource(R.drawable.video_pause);
				}
				break;
			case R.id.network_video_surfaceview:
				if (controlsVisible == true) {
					controlsVisible = false;
					playIndicators.setVisibility(View.GONE);
				} else {
					controlsVisible = true;
					playIndicators.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.network_video_file_download: {
				if (AppConfig.isStreaming == false) {
					Toaster.showToast("未连接网络");
					return;
				}
				if (ConfigStore.getInstance().isMemoryFull()) {
					Toaster.showToast("内存空间已满，无法下载");
					return;
				}
				// The local name is remotePath with slashes turned into dashes, for example
				// "/a/b.mp4" becomes "-a-b.mp4" under the video folder. If that file already
				// exists, the download is refused.
				File file = new File(ConfigStore.getInstance().getVideoFilePath() + remotePath.replace("/", "-"));
				if (file.exists()) {
					Toaster.showToast("文件已存在 !");
					return;
				} else {
					Log.e("NetworkVideoPlay", remotePath + " = 下载  " + videoFile.getTitle());
					List<String> fileList = new ArrayList<String>();
					fileList.add(remotePath);

					downloadDialog = new ConnectDialog();
					downloadDialog.showWithState(ConnectDialog.STATE_VIDEO_DOWNLOAD);
					downloadDialog.setTotalSize(videoFile.getTime());
					downloadDialog.setFileName(remotePath.replace("/", "-"));
					// The dialog is up before the request, so the result (on the link thread) finds it added.
					downloadDialog.showNow(getSupportFragmentManager(), "videoDownload");
					NetworkService.downloadVideoFiles(fileList);
				}
				break;
			}
			case R.id.network_video_file_delete: {
				if (AppConfig.isStreaming == false) {
					Toaster.showToast("未连接网络");
					return;
				}
				if (videoFile.getType() ==1) {
					Toaster.showToast("文件已被锁定，无法删除");
					return;
				}
				List<String> fileList = new ArrayList<String>();
				// Deletion sends the full device path, not remotePath.
				fileList.add(videoFile.getFilePath());
				NetworkService.deleteVideoFiles(fileList);
				// Sets isPhotoTaken, which CameraFiles clears on create, and closes the screen
				// without waiting for the device to answer.
				AppConfig.isPhotoTaken = true;
				finish();
				break;
			}
			case R.id.network_match:
				// isPortrait and the icon change at once. onConfigurationChanged sets them again
				// once the orientation really changes.
				if (isPortrait) {
					setLandscape();
					isPortrait = false;
					fullScreenButton.setImageResource(R.drawable.dvr_shrink_screen);
				} else {
					setPortrait();
					isPortrait = true;
					fullScreenButton.setImageResource(R.drawable.dvr_full_screen);
				}
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.e("NetworkVideoPlay", "横屏");
			setSurfaceLayout(false);
			isPortrait = false;
			fullScreenButton.setImageResource(R.drawable.dvr_shrink_screen);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.e("NetworkVideoPlay", "竖屏");
			setSurfaceLayout(true);
			isPortrait = true;
			fullScreenButton.setImageResource(R.drawable.dvr_full_screen);
		}
	}

	@Override
	public void onEvent(String event, int code, Object value) {
		if (event.equals("NetwordState")) {
			boolean state = (Boolean) value;
			if (state == true) {
				// Removing pending messages of the same code before sending collapses repeated
				// network events into one queued message.
				handler.removeMessages(msgNetworkOn);
				handler.sendEmptyMessage(msgNetworkOn);
			} else {
				handler.removeMessages(msgNetworkOff);
				handler.sendEmptyMessage(msgNetworkOff);
			}
		}

		if (event.equals("VideoDownload")) {
			// Any VideoDownload event closes the download dialog, whatever its code.
			if (downloadDialog != null) {
				downloadDialog.dismiss();
				downloadDialog = null;
			}
			// For the lock-state code, the value is a Byte holding the file's new type. It is
			// stored so that later delete and lock checks see it.
			if (code == msgLockState) {
				videoFile.setType(((Byte) value).byteValue());
			}
			// The event code itself becomes the handler message code.
			handler.removeMessages(code);
			handler.sendEmptyMessage(code);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
				case R.id.network_video_islock:
					if (!AppConfig.isStreaming) {
						Toaster.showToast("未连接网络");
						return true;
					}
					AppConfig.isPhotoTaken = true;
					// The request asks for the opposite of the current type. videoFile is updated
					// only when the lock-state event comes back.
					if (videoFile.getType() ==1) {// 索定 变为解锁
						Log.e("NetworkVideoPlay", "解锁");
						NetworkService.sendVideoLock(false, videoFile.getFilePath());
					} else {
						Log.e("NetworkVideoPlay", "锁定");
						NetworkService.sendVideoLock(true, videoFile.getFilePath());
					}
					break;
			}
		}

		// Returning true consumes every touch, so the checkbox never toggles itself. Its checked
		// state comes from code, such as setChecked in onCreate.
		return true;
	}
}
