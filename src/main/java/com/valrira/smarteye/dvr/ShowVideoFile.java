/*
 * Plays a locally stored video that arrives as a parcelable VideoEntity under the key video.
 * onCreate reads the entity and the display metrics, then initViews wires helper listeners that
 * share this activity's package-visible state: mediaPlayer, playing, resumePosition, seekBar,
 * playButton and progressUpdater. The play button starts playback through startPlayback, and its
 * prepared listener starts the player and the PlaybackTicker. onPause saves the position and
 * releases the player, so the next tap on play builds a new player and resumes there. The screen
 * also toggles its control bar, shares or deletes the file, and switches between portrait and
 * landscape layouts.
 */
package com.valrira.smarteye.dvr;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.smarteye.R;
import com.valrira.smarteye.entity.VideoEntity;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ShareHelper;
import com.valrira.smarteye.utils.StorageUtils;

import java.io.File;

public class ShowVideoFile extends Activity implements View.OnClickListener{
	private RelativeLayout titleLayout;
	private RelativeLayout surfaceFrame;
	private LinearLayout indicators;
	private LinearLayout playIndicators;
	private Button deleteButton;
	private Button shareButton;
	ImageView playButton;
	private ImageView matchButton;
	SeekBar seekBar;
	private SurfaceView videoSurface;
	TextView timeText;
	private VideoEntity video;
	private String videoPath;
	MediaPlayer mediaPlayer;
	/**
	 * Milliseconds to seek to when a new player is prepared. It starts at 0 and is set by onPause
	 * and when the surface is destroyed during playback.
	 */
	int resumePosition = 0;
	/**
	 * True from onPrepared until a pause or stopPlayback. The play and seek listeners test this
	 * flag rather than asking the player.
	 */
	boolean playing;
	/**
	 * Created in initViews around the handler. It is started and resumed after prepare, paused by
	 * the play button and stopped in onDestroy.
	 */
	PlaybackTicker progressUpdater;
	private DisplayMetrics metrics;
	private double aspectRatio;
	private boolean isPortrait=true;

	private boolean indicatorsShown = true;
	private SeekBar.OnSeekBarChangeListener seekBarListener = new ShowVideoFileSeekListener(this);
	View.OnClickListener playClickListener = new ShowVideoFilePlayListener(this);
	private SurfaceHolder.Callback surfaceCallback = new ShowVideoFileSurfaceCallback(this);
	/**
	 * Receives progress ticks from progressUpdater. onDestroy drops its pending 1 messages.
	 */
	private Handler handler = new VideoProgressHandler(this);

	/**
	 * Portrait makes the frame screen-wide and width / aspectRatio tall, so a width of 1080 px
	 * gives 1080 / 1.777… = 607 px after truncation. Landscape passes heightPixels as the width
	 * and 1 as the height, and the BELOW and ABOVE rules then stretch the frame between the title
	 * and the controls.
	 */
	private void setVideoLayout(boolean portrait){
		if (portrait) {
			surfaceFrame.setLayoutParams(new RelativeLayout.LayoutParams(metrics.widthPixels, (int)(metrics.widthPixels / aspectRatio)));
		} else {
			surfaceFrame.setLayoutParams(new RelativeLayout.LayoutParams(metrics.heightPixels, 1));
		}
		// The rules are added to the params instance just set, which is then set again so the
		// frame lays out with them.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceFrame.getLayoutParams();
		if (portrait) {
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);	
		} else {
			params.addRule(RelativeLayout.BELOW,titleLayout.getId());
			params.addRule(RelativeLayout.ABOVE,indicators.getId());	
		}
		surfaceFrame.setLayoutParams(params);
		surfaceFrame.invalidate();
	}
	/**
	 * Requires video to be non-null, because its title, thumbnail and path are read here.
	 */
	private void initViews() {
		videoSurface = (SurfaceView) findViewById(R.id.video_show_sv);
		videoSurface.setOnClickListener(this);
		titleLayout = (RelativeLayout) findViewById(R.id.show_video_title);
		TextView titleName = (TextView) titleLayout.findViewById(R.id.title_name);
		titleName.setText(video.getTitle());
		Button titleBack = (Button) titleLayout.findViewById(R.id.title_back);
		titleBack.setOnClickListener(new ShowVideoFileBackListener(this));
		indicators = (LinearLayout) findViewById(R.id.show_video_indicators);
		surfaceFrame = (RelativeLayout) findViewById(R.id.surface_frame);
		setVideoLayout(true);
		shareButton = (Button) findViewById(R.id.video_file_share);
		shareButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.video_file_delete);
		deleteButton.setOnClickListener(this);
		playButton = (ImageView) findViewById(R.id.btn_play);
		seekBar = (SeekBar) findViewById(R.id.video_bar);
		matchButton = (ImageView) findViewById(R.id.btn_match);
		timeText = (TextView) findViewById(R.id.video_time);
		matchButton.setOnClickListener(this);
		playButton.setOnClickListener(playClickListener);
		seekBar.setOnSeekBarChangeListener(seekBarListener);
		videoSurface.setBackground(new BitmapDrawable(video.getThumbnail()));
		videoSurface.getHolder().addCallback(surfaceCallback);
		// The entity's getSize holds the path of the file that startPlayback opens.
		videoPath = video.getSize();
		playIndicators = (LinearLayout) findViewById(R.id.video_play_indicators);
		progressUpdater = new PlaybackTicker(this, handler);
	}
	/**
	 * A new orientation is requested only when it differs from the current one, so a repeated call
	 * causes no configuration change.
	 */
	private void setPortrait() {
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
		     setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	 }

	private void setLandscape() {
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	 }
	
	/**
	 * Resets the bar and the icon, then stops and releases the player. With no player this does
	 * nothing, so onPause, onDestroy and the back button can all call it.
	 */
	protected void stopPlayback() {
		if (mediaPlayer != null) {
			playButton.setImageResource(R.drawable.video_play);
			seekBar.setProgress(0);
			mediaPlayer.seekTo(0);
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			playing = false;
		} 
	}
	
	/**
	 * Builds a new player and prepares it asynchronously; playback begins in
	 * ShowVideoFilePreparedListener at startPosition. A missing file only shows a toast and leaves
	 * mediaPlayer unchanged; a file the player can't open leaves it released and null.
	 */
	protected void startPlayback(final int startPosition) {
		// Clearing the thumbnail background lets the video drawn on the surface show through.
		videoSurface.setBackground(null);
		File videoFile = new File(videoPath);
		if (!videoFile.exists()) {
			Toast.makeText(this, "视频文件路径错误", Toast.LENGTH_SHORT).show();
		} else {
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(videoFile.getAbsolutePath());
				mediaPlayer.setDisplay(videoSurface.getHolder());
				Log.i("ShowVideoFile", "开始装载");
				mediaPlayer.prepareAsync();
				mediaPlayer.setOnPreparedListener(new ShowVideoFilePreparedListener(this, startPosition));
				mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
				mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
			} catch (Exception e) {
				e.printStackTrace();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}	
	
	@Override
	public void onClick(View v) {
		// Tapping the surface toggles the playback controls, share hands the file on, delete removes
		// the file and closes the screen, and the match button flips the orientation.
		switch (v.getId()) {
		case R.id.video_show_sv :		
			if(indicatorsShown){
				indicatorsShown = false;
				playIndicators.setVisibility(View.GONE);
			}else {
				indicatorsShown = true;
				playIndicators.setVisibility(View.VISIBLE);
			}
			break;	
		case R.id.video_file_share :
			new ShareHelper().shareFile(this, video.getSize(), getResources().getString(R.string.share_text)
					+ video.getTitle() + getResources().getString(R.string.to));
			break;
		case R.id.video_file_delete :
			StorageUtils.deleteFileIfExists(video.getSize());
			// the list below reloads when it is back
			AppConfig.isPhotoTaken = true;
			finish();
			break;
		case R.id.btn_match:
			// Portrait is current, so this branch goes to landscape.
			if (isPortrait) {
				setLandscape();
				setVideoLayout(false);
				isPortrait = false;
				matchButton.setImageResource(R.drawable.dvr_shrink_screen);
			} else {
				setPortrait();
				setVideoLayout(true); 
				isPortrait = true;
				matchButton.setImageResource(R.drawable.dvr_full_screen);
			}
		break;
		}	
	}
	
	/**
	 * Keeps isPortrait, the frame layout and the match icon in step with rotations, including
	 * those requested by setLandscape and setPortrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.e("ShowVideoFile", "横屏");
	    	isPortrait = false;
	    	setVideoLayout(false);
	    	matchButton.setImageResource(R.drawable.dvr_shrink_screen);
	    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
	    	Log.e("ShowVideoFile", "竖屏");
	    	isPortrait = true;
	    	setVideoLayout(true);
	    	matchButton.setImageResource(R.drawable.dvr_full_screen);
	    }
	}
	@Override
	protected void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_video_file);
		// The screen stays on while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			video = (VideoEntity) extras.getParcelable("video");
		}
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A fixed 16:9 ratio sizes the portrait frame, whatever the video's own dimensions are.
		aspectRatio = 16.0 / 9.0;  
		initViews();
	}

	
	@Override
	protected void  onDestroy() {
		super.onDestroy();
		Log.e("ShowVideoFile", "onDestroy");
		// Stops the ticker and drops queued progress messages before the player is released.
		handler.removeMessages(1);
		progressUpdater.setRunning(false);
		progressUpdater = null;
		stopPlayback();
	}
	
	@Override
	protected void  onPause() {
		Log.e("ShowVideoFile", "onPause");
		super.onPause();
		// For example, leaving at 42000 ms stores resumePosition = 42000, and the next tap on play
		// seeks there.
		if (mediaPlayer != null) {
			resumePosition = mediaPlayer.getCurrentPosition();
			Log.e("ShowVideoFile", "=-=-=-=-=");
			stopPlayback();
		} 
	}
	
	/**
	 * The remaining lifecycle callbacks only log.
	 */
	@Override
	protected void  onRestart() {
		super.onRestart();
		Log.e("ShowVideoFile", "onRestart");
	}
	
	@Override
	protected void  onResume() {
		super.onResume();
		Log.e("ShowVideoFile", "onResume");
	}
	
	@Override 
	protected void  onStart() {
		super.onStart();
		Log.e("ShowVideoFile", "onStart");
	} 
	
	@Override
	protected void  onStop() {
		super.onStop();
		Log.e("ShowVideoFile", "onStop");
	}
	

}
