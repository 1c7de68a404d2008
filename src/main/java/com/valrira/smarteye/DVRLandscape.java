/*
 * Full-screen live view of the recorder's video, with a record indicator, a timer, a photo button
 * and an SD card indicator. onCreate registers with EventBroadcaster, and initViews wires the
 * widgets and attaches a VlcVideoPlayer to the surface view. onResume asks NetworkService for live
 * preview and posts 0 to recordHandler. onEvent only turns tags and codes into messages for
 * stateHandler and recordHandler and leaves the UI work to those handlers. onPause switches
 * preview off, releases the player and finishes, so leaving the foreground ends this instance.
 */
package com.valrira.smarteye;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.ErrorDialogFragment;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.CommonUtils;
import com.valrira.smarteye.utils.DvrConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.StorageUtils;
import com.valrira.smarteye.utils.VlcVideoPlayer;

public class DVRLandscape extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, MessageListener {

    /**
     * Created in initViews, then released and set to null in onPause. Because onPause also
     * finishes the activity, the player is not created again.
     */
    VlcVideoPlayer streamClient;
    CheckBox shineCheckBox;
    CheckBox sdcardCheckBox;
    ImageView cameraButton;
    ImageView exitButton;
    Chronometer recordTimer;
    /**
     * Made in the constructor and attached to recordTimer in initViews; it holds this activity so
     * it can reach recordTimer.
     */
    Chronometer.OnChronometerTickListener tickListener;
    SurfaceView surfaceView;
    ErrorDialogFragment dialog;
    /**
     * Receives the error codes 5 to 9 from onEvent. For the FragmentCamera tag it also receives
     * the event's what value unchanged, so those values share one code space with 5 to 9.
     */
    Handler stateHandler;
    /**
     * Receives 0 from onResume, 1 for a DvrRecordStaus event and 2 for an SdCardStaus event.
     */
    Handler recordHandler;
    /**
     * statusOn equals statusReady (1) and statusOff equals statusBusy (2), so a bare int does not
     * show which of the two sets it came from.
     */
    private final int statusOn = 1;
    private final int statusOff = 2;
    private final int statusUnknown = 0;
    private final int statusReady = 1;
    private final int statusBusy = 2;
    private final int statusError = 3;

    /**
     * Codes onEvent sends to stateHandler for the recording and photo errors the device reports.
     */
    private final int msgRecordNoSdCard = 5;
    private final int msgRecordSdLocked = 6;
    private final int msgRecordSdFull = 7;
    private final int msgPhotoSdFull = 8;
    private final int msgPhotoNoSdCard = 9;

    public DVRLandscape() {
        this.tickListener = new ChronoTickListener(this);
        this.recordHandler = new LandscapeHandler(this);
        this.stateHandler = new LandscapeDownloadHandler(this);
    }

    /**
     * Makes the same three changes as updateShineUi, but starts the timer before the blink.
     * initViews calls it so the screen matches DvrConfig's recording flag on opening.
     */
    private void updateRecordingUi(boolean start) {
        if (start) {
            CommonUtils.startTimer(this.recordTimer);
            CommonUtils.startBlink(this.shineCheckBox);
        } else {
            CommonUtils.resetTimer(this.recordTimer);
            CommonUtils.stopBlink(this.shineCheckBox);
        }
        this.shineCheckBox.setChecked(start);
    }

    final void setSdCardChecked(boolean on) {
        this.sdcardCheckBox.setChecked(on);
    }

    final void updateShineUi(boolean on) {
        if (on) {
            CommonUtils.startBlink(this.shineCheckBox);
            CommonUtils.startTimer(this.recordTimer);
        } else {
            CommonUtils.stopBlink(this.shineCheckBox);
            CommonUtils.resetTimer(this.recordTimer);
        }
        this.shineCheckBox.setChecked(on);
    }

    /**
     * Disabling also plays the camera click and dims the button to half alpha. onClick disables
     * the button before takePhoto, so a second tap cannot send another request until onPause turns
     * it back on.
     */
    final void setCameraButtonEnabled(boolean on) {
        if (on) {
            this.cameraButton.setAlpha(1.0F);
        } else {
            StorageUtils.playCameraClick(this);
            this.cameraButton.setAlpha(0.5F);
        }

        this.cameraButton.setEnabled(on);
    }

    /**
     * Order matters: recordTimer and shineCheckBox must be found before updateRecordingUi uses
     * them, and surfaceView must be found before setupPlayer attaches the player to it.
     */
    private void initViews() {
        this.surfaceView = (SurfaceView) findViewById(R.id.landscape_surfaceview);
        this.exitButton = (ImageView) findViewById(R.id.dvr_landscape_exit);
        this.exitButton.setOnClickListener(this);
        this.shineCheckBox = (CheckBox) findViewById(R.id.dvr_landscape_shine);
        this.cameraButton = (ImageView) findViewById(R.id.dvr_landscape_camera_btn);
        this.cameraButton.setOnClickListener(this);
        this.recordTimer = (Chronometer) findViewById(R.id.dvr_landscape_time);
        this.recordTimer.setOnChronometerTickListener(this.tickListener);
        this.sdcardCheckBox = (CheckBox) findViewById(R.id.landscape_sdcard_staus);
        this.streamClient = new VlcVideoPlayer(this, "udp://@:5566");
        this.streamClient.setupPlayer(this.surfaceView);
        this.updateRecordingUi(DvrConfig.getInstance().isDvrRecordState());
        this.sdcardCheckBox.setChecked(DvrConfig.getInstance().isTFCardExists());
    }

    /**
     * Each tag is tested on its own, with no else, and the what codes are remapped. For example,
     * RecordingStateInfo with what 2 becomes msgRecordSdFull, 7, on stateHandler, while codes
     * outside the listed cases are dropped. A null tag throws on equals, and a NetwordState event
     * whose data is not a Boolean fails the cast.
     */
    @Override
    public void onEvent(String tag, int what, Object data) {
        if (tag.equals("FragmentCamera")) {
            this.stateHandler.sendEmptyMessage(what);
        }

        // A lost network, with data false, closes this screen.
        if (tag.equals("NetwordState") && !((Boolean) data).booleanValue()) {
            this.finish();
        }

        if (tag.equals("CameraStateInfo")) {
            switch (what) {
                case 0:
                    this.stateHandler.sendEmptyMessage(msgPhotoSdFull);
                    break;
                case 1:
                    this.stateHandler.sendEmptyMessage(msgPhotoNoSdCard);
                    break;
                default:
                    break;
            }
        }

        if (tag.equals("RecordingStateInfo")) {
            switch (what) {
                case 0:
                    this.stateHandler.sendEmptyMessage(msgRecordNoSdCard);
                    break;
                case 1:
                    this.stateHandler.sendEmptyMessage(msgRecordSdLocked);
                    break;
                case 2:
                    this.stateHandler.sendEmptyMessage(msgRecordSdFull);
                    break;
                default:
                    break;
            }
        }

        if (tag.equals("DvrRecordStaus")) {
            this.recordHandler.sendEmptyMessage(1);
        }

        if (tag.equals("SdCardStaus")) {
            this.recordHandler.sendEmptyMessage(2);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the exit and camera buttons have this activity as their click listener, both set in
        // initViews; any other id is ignored.
        switch (view.getId()) {
            case R.id.dvr_landscape_exit:
                this.finish();
                break;
            case R.id.dvr_landscape_camera_btn:
                this.setCameraButtonEnabled(false);
                NetworkService.takePhoto();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dvr_landscape);
        EventBroadcaster.getInstance().addListener(this);
        // keep the screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.initViews();
    }

    @Override
    protected void onDestroy() {
        EventBroadcaster.getInstance().removeListener(this);
        super.onDestroy();
        Log.e("DVRLandscape", "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("DVRLandscape", "onPause");
        // Pairs with sendLivePreviewSwitch(true) in onResume.
        NetworkService.sendLivePreviewSwitch(false);
        this.setCameraButtonEnabled(true);
        // The player is released and dropped, whether or not it was playing.
        if (this.streamClient != null) {
            this.streamClient.release();
            this.streamClient = null;
        }

        // Because the activity finishes on pause, leaving the foreground even briefly ends this
        // instance, and the next visit creates a new activity and player.
        this.finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("DVRLandscape", "onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without streaming only a toast is shown: live preview is not requested and recordHandler
        // gets no 0 message.
        if (AppConfig.isStreaming) {
            NetworkService.sendLivePreviewSwitch(true);
            this.recordHandler.sendEmptyMessage(0);
        } else {
            Toaster.showToast(this.getResources().getString(R.string.network_connect_abnormity));
        }

        Log.e("DVRLandscape", "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("DVRLandscape", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("DVRLandscape", "onStop");
    }
}
