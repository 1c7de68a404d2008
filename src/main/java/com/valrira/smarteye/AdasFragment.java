/*
 * Shows the ADAS page: a live video preview played into a SurfaceView through the VLC player
 * shared as MainActivity.sharedClient, with an AdasWarning overlay drawn on top, plus photo and
 * settings buttons. Events from EventBroadcaster arrive in onEvent and become messages for four
 * handlers, each holding this fragment. warningHandler redraws the overlay, networkHandler starts
 * or tears down the preview on connect and disconnect, cameraHandler re-enables the photo button,
 * and autoHideHandler loads, stops and hides the preview. The fragment listens only while visible
 * to the user. previewVisible is the flag it shares with those handlers and reports to the
 * activity through callback.
 */
package com.valrira.smarteye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrira.smarteye.adas.SettingADAS;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.AdasWarning;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AdasConfig;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.StorageUtils;
import com.valrira.smarteye.utils.VlcVideoPlayer;

public class AdasFragment extends Fragment implements View.OnClickListener, MessageListener {

    //预览状态回调接口
    public PreviewStateListener callback;
    private final int recordingStatusBusy;
    private final int recordingStatusFull;
    private final int recordingStatusNoCard;
    /**
     * msgRecord* (5, 6, 7) and msgPhoto* (8, 9) are the what codes onEvent posts to cameraHandler
     * for recording and photo storage errors.
     */
    private final int msgRecordNoSdCard;
    private final int msgRecordSdLocked;
    private final int msgRecordSdFull;
    private final int msgPhotoSdFull;
    private final int msgPhotoNoSdCard;
    private final int recordingStatusOk;
    private final int cameraStatusOk;
    private final int cameraStatusFault;
    private final int statusNormal;
    private final int statusAbnormal;
    private final int cameraOffState;
    private final int statusCancel;
    private final int cameraOnState;
    private final int recordingStateSecond;
    private final int recordingStateFirst;
    private ImageView settingButton;
    private ImageView cameraButton;
    SurfaceView previewSurface;
    RelativeLayout fragmentLayout;
    AdasWarning warningView;
    /**
     * Reusable Message for warningHandler. onEvent sends it and then replaces it with a fresh
     * obtainMessage(), because a Message that is already queued must not be sent again.
     */
    Message message;
    Handler cameraHandler;
    Handler warningHandler;
    Handler autoHideHandler;
    /**
     * Starts true. autoHideHandler message 0 and a tap set it false. Stop, pause, disconnect or
     * another tap set it back to true, and each change is also passed to callback.
     */
    boolean previewVisible;
    Handler networkHandler;

    /**
     * The handlers are created here, so they bind to the looper of the thread that constructs the
     * fragment and their messages run on that thread.
     */
    public AdasFragment() {
        previewSurface = null;
        previewVisible = true;
        cameraHandler = new AdasFragmentHandler(AdasFragment.this);
        recordingStatusBusy = 1;
        cameraStatusOk = 0;
        warningHandler = new AdasWarningHandler(AdasFragment.this);
        cameraStatusFault = 1;
        message = new Message();
        recordingStatusOk = 0;
        recordingStatusFull = 2;
        recordingStatusNoCard = 3;
        msgRecordNoSdCard = 5;
        msgRecordSdLocked = 6;
        msgRecordSdFull = 7;
        msgPhotoSdFull = 8;
        msgPhotoNoSdCard = 9;
        autoHideHandler = new AdasPreviewHandler(AdasFragment.this);
        statusNormal = 0;
        statusAbnormal = 1;
        statusCancel = 2;
        cameraOnState = 0;
        cameraOffState = 1;
        recordingStateFirst = 2;
        recordingStateSecond = 3;
        networkHandler = new AdasVlcHandler(AdasFragment.this);
    }

    /**
     * warningView is created only once per fragment instance and then added to this layout; a
     * rebuilt view takes it from the layout of the view before.
     */
    private void bindViews(View view) {
        fragmentLayout = (RelativeLayout) view.findViewById(R.id.adas_fragment);
        cameraButton = (ImageView) view.findViewById(R.id.adas_camera);
        cameraButton.setOnClickListener(this);
        settingButton = (ImageView) view.findViewById(R.id.adas_setting);
        settingButton.setOnClickListener(this);

        if (warningView == null) {
            warningView = new AdasWarning(getActivity());
        } else if (warningView.getParent() != null) {
            ((ViewGroup) warningView.getParent()).removeView(warningView);
        }
        // Added as the last child, so it draws over the surface and buttons inflated from the
        // layout.
        fragmentLayout.addView(warningView);
        previewSurface = (SurfaceView) view.findViewById(R.id.adas_mian_surfaceview);

        // Taps on the preview toggle previewVisible and re-arm the overlay timers through
        // PreviewClickListener.
        previewSurface.setOnClickListener(new PreviewClickListener(AdasFragment.this));
    }

    /**
     * onClick disables the button before asking for the camera state; the handler replies
     * re-enable it. Disabling runs StorageUtils.playCameraClick and dims the button to 0.5,
     * enabling restores 0.9.
     */
    void setCameraEnabled(boolean cameraEnabled) {

        if (cameraEnabled) {
            cameraButton.setAlpha(0.9F);
        } else {
            StorageUtils.playCameraClick(getActivity());
            cameraButton.setAlpha(0.5F);
        }
        cameraButton.setEnabled(cameraEnabled);

    }

    //视频播放
    final void startPreview() {
        // Stretches the surface to the full screen width from ConfigStore; the height stays as
        // laid out.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewSurface.getLayoutParams();
        layoutParams.width = ConfigStore.getInstance().getScreenWidth();
        previewSurface.setLayoutParams(layoutParams);
        // Clears the placeholder background so the video can show.
        previewSurface.setBackground(null);
        previewSurface.invalidate();
        // The player lives on MainActivity and is made here only when none exists, so it is reused
        // across calls until something releases it and sets the field to null.
        if (MainActivity.sharedClient == null) {
            Log.e("FragmentADAS", "new  VLC");
            MainActivity.sharedClient = new VlcVideoPlayer(getActivity(), "udp://@:5566");
        }
        MainActivity.sharedClient.setupPlayer(previewSurface);
        // Muted: the volume is set to 0 right after play.
        MainActivity.sharedClient.play();
        MainActivity.sharedClient.setVolume(0);
        Log.e("FragmentADAS", "adas播放Vlc");
        // The hide message is posted with no delay, so previewVisible turns false and the activity
        // is told as soon as playback starts.
        autoHideHandler.sendEmptyMessage(0);
        previewSurface.invalidate();

    }

    /**
     * Acts only when the shared player exists and is playing. It shows the placeholder, reports
     * the preview visible, then releases the player and clears the shared field so the next
     * startPreview creates a new one.
     */
    final void stopPreview() {
        if (MainActivity.sharedClient != null && MainActivity.sharedClient.playing) {
            previewSurface.setBackgroundResource(R.drawable.dvr_background);
            previewVisible = true;
            callback.setPreviewVisible(true);
            MainActivity.sharedClient.release();
            MainActivity.sharedClient = null;
        }
    }

    /**
     * Does nothing unless the fragment is added and visible. Otherwise a toast says whether ADAS is off or there is
     * no stream.
     */
    final void checkAndStartPreview() {
        if (isAdded() && getUserVisibleHint()) {
            if (AdasConfig.getInstance().isAdasFunctionOpen()) {
                if (AppConfig.isStreaming) {
                    Log.e("FragmentADAS", "开启ADAS预览线程");
                    // Asks the device to start its live stream, then posts message 1 so that
                    // autoHideHandler shows the loading dialog and calls startPreview on its own
                    // turn.
                    NetworkService.sendLivePreviewSwitch(true);
                    autoHideHandler.sendEmptyMessage(1);
                } else {
                    previewSurface.setBackgroundResource(R.drawable.dvr_background);
                    Toaster.showToast(getResources().getString(R.string.network_connect_null) + "\n" + getResources().getString(R.string.adas_unable_load_preview));
                }
            } else {
                Toaster.showToast(getResources().getString(R.string.adas_function_false));
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adas, container,
                false);
        bindViews(view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every later previewVisible change is reported through this callback.
        callback = (PreviewStateListener) getActivity();
    }

    /**
     * Dispatches on id with equals, so id must not be null. The ids differ, so an event matches at
     * most one branch, and unknown ids are ignored.
     */
    @Override
    public void onEvent(String id, int code, Object event) {
        //接收ADAS消息
        if (id.equals("FragmentADAS")) {
            // Clears the overlay's invalidate flag; autoHideHandler message 3 sets it back to
            // true.
            warningView.setInvalidate(false);
            // Drops a still pending message of the same code, so only the newest payload of each
            // kind is drawn: 0 ScanState, 1 AdasDetectionData, 2 Position.
            warningHandler.removeMessages(code);
            message.what = code;
            message.obj = event;
            warningHandler.sendMessage(message);
            message = warningHandler.obtainMessage();
        }
        if (id.equals("NetwordState")) {
            // The event must be a Boolean. true posts networkHandler 0, which starts the preview;
            // false posts 1, which tears it down.
            boolean netInfo = (Boolean) event;
            if (netInfo) {
                networkHandler.sendEmptyMessage(0);
            } else {
                networkHandler.sendEmptyMessage(1); //断网的时候
            }
        }
        //更新预览高度信息
        if (id.equals("viewValue")) {
            // Stores the surface's current height in ConfigStore only when it differs from the
            // stored value.
            if (ConfigStore.getInstance().getInLaunchHeight() != previewSurface.getHeight()) {
                ConfigStore.getInstance().setInLaunchHeight(previewSurface.getHeight());
            }
        }
        if (id.equals("FragmentCamera")) {
            // Photo results pass their code straight through: 0 to 3 produce a download result
            // toast in cameraHandler.
            cameraHandler.sendEmptyMessage(code);
        }
        if (id.equals("CameraStateInfo")) {
            // Photo storage errors: 0 maps to msgPhotoSdFull (8) and 1 to msgPhotoNoSdCard (9).
            // Other codes are dropped.
            switch (code) {
                case 0:
                    cameraHandler.sendEmptyMessage(msgPhotoSdFull);
                    break;

                case 1:
                    cameraHandler.sendEmptyMessage(msgPhotoNoSdCard);
                    break;
            }
        }
//		  录像异常回调
        if (id.equals("RecordingStateInfo")) {
            // Recording errors: 0 maps to 5, 1 to 6 and 2 to 7. Other codes are dropped.
            switch (code) {
                case 0:
                    cameraHandler.sendEmptyMessage(msgRecordNoSdCard);
                    break;

                case 1:
                    cameraHandler.sendEmptyMessage(msgRecordSdLocked);
                    break;

                case 2:
                    cameraHandler.sendEmptyMessage(msgRecordSdFull);
                    break;
            }
        }
    }


    @Override
    public void onStart() {
        Log.e("FragmentADAS", "onStart");
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible, the fragment registers for events and posts the connect (0) or
        // disconnect (1) message according to AppConfig.isStreaming. The preview then restarts
        // when the handler runs.
        if (isVisibleToUser) {
            EventBroadcaster.getInstance().addListener(this);
            Log.e("FragmentADAS", "isVisibleToUser  已显示");
            if (AppConfig.isStreaming) {
                Log.e("FragmentADAS", "开启ADAS预览");
                networkHandler.sendEmptyMessage(0);
            } else {
                networkHandler.sendEmptyMessage(1); //断网的时候
            }
        } else {
            Log.e("FragmentADAS", "isVisibleToUser  未显示");
            // A hidden page only pauses the shared player and keeps it allocated, whereas onPause
            // releases it.
            if (MainActivity.sharedClient != null && MainActivity.sharedClient.playing) {
                MainActivity.sharedClient.pause();
            }
            // Cancels a pending auto-hide so that it cannot flip previewVisible while the page is
            // hidden.
            autoHideHandler.removeMessages(0);
            EventBroadcaster.getInstance().removeListener(this);
        }
    }

    @Override
    public void onStop() {
        Log.e("FragmentADAS", "onStop");
        super.onStop();
        // Stops event delivery once the fragment is no longer started.
        EventBroadcaster.getInstance().removeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!AppConfig.isStreaming) {
            Toaster.showToast(getResources().getString(R.string.network_connect_null));
        } else {
            switch (v.getId()) {
                case R.id.adas_camera:
                    // The button stays disabled until a photo result or storage error reaches
                    // cameraHandler through onEvent.
                    setCameraEnabled(false);
                    NetworkService.takePhoto();
                    break;
                case R.id.adas_setting:
                    // Posts stopPreview (message 2) before opening SettingADAS; the stop runs
                    // after this click returns.
                    autoHideHandler.sendEmptyMessage(2);
                    startActivity(new Intent(getActivity(), SettingADAS.class));
                    break;
            }


        }

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("FragmentADAS", "onResume");
        // Registration needs the page added and visible, and checkAndStartPreview checks again.
        if (isAdded() && getUserVisibleHint()) {
            EventBroadcaster.getInstance().addListener(this);
        }
        checkAndStartPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("FragmentADAS", "pause");
        // Re-enables the photo button so a request still pending at pause does not leave it
        // disabled on resume.
        setCameraEnabled(true);
        previewSurface.setBackgroundResource(R.drawable.dvr_background);
        if (MainActivity.sharedClient != null && MainActivity.sharedClient.playing) {
            // Tells the device to stop its live stream and frees the shared player, so onResume
            // starts fresh through checkAndStartPreview.
            NetworkService.sendLivePreviewSwitch(false);
            MainActivity.sharedClient.release();
            MainActivity.sharedClient = null;
            previewSurface.invalidate();
        }
        previewVisible = true;
        callback.setPreviewVisible(true);
        autoHideHandler.removeMessages(0);
    }

    @Override
    public void onDestroy() {
        Log.e("FragmentADAS", "destory");
        super.onDestroy();
    }


}
