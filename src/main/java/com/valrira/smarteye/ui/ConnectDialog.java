/*
 * Builds one dialog from several panels and keeps its progress state. Callers set the state with
 * showWithState, plus any listeners, action type, file name or total size, before the fragment is
 * shown. onCreateView reads those values once: it shows the matching panel and registers the
 * dialog as NetworkService's byte-count and file-count listener. Those callbacks only store
 * numbers and post messages to updateHandler, which redraws the views on its own looper. The panel
 * buttons report back through ButtonClickListener, and the formatting state starts a Timer whose
 * ConnectTimeoutTask dismisses the dialog once the target folder is empty.
 */
package com.valrira.smarteye.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.connect.TwoValueListener;
import com.valrira.smarteye.connect.ValueListener;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.StorageUtils;
import com.valrira.smarteye.utils.WifiConnector;
import com.valrira.smarteyelibrary.custom_ui.numberprogressbar.NumberProgressBar;

import java.util.Timer;

/**
 * One dialog with several panels. selectedState, one of the STATE_ values, picks which panel
 * and message appear when the view is created. It also receives NetworkService byte-count and
 * file-count callbacks.
 */
public class ConnectDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener, TwoValueListener, ValueListener {


    //打开热点提示框
    LinearLayout openApDialog;
    /**
     * Shared prompt text for the confirm panel; each prompt state sets its own text, while
     * STATE_OPEN_AP keeps the layout's default.
     */
    TextView apDialogMessage;
    Button openApCancel, openApConfirm;

    // 预览正在加载
    LinearLayout previewLoadingDialog;
    LinearLayout fileDataLoadingDialog;
    TextView fileDataLoadingMessage;

    //建立连接和下载图片
    LinearLayout fileHandlerDialog;
    TextView fileHandlerMessage;
    RelativeLayout previewPicDialog;

    //下载视频
    LinearLayout videoFileDownload;
    NumberProgressBar downloadProgress;
    TextView downloadSizeText;
    TextView cancelButton;
    /**
     * Name of the video being downloaded; cancelling deletes the file at the video folder path
     * joined with this name, so it must be set before the download panel is used.
     */
    String fileName;
    /**
     * Total size parsed by setTotalSize; shown after the slash in the size text and divided by 100
     * into progressUnit.
     */
    double totalSizeMb;

    WifiManager wifiManager;

    /**
     * Created in onCreateView from wifiManager; WifiEnableTask starts the hotspot through it, so
     * that task needs the view to exist first.
     */
    public WifiConnector apHelper = null;
    /**
     * Only STATE_FORMATTING creates this Timer; ConnectTimeoutTask cancels it and sets it back to
     * null.
     */
    Timer timer;
    /**
     * Stays -1 until showWithState; with -1 no case in showState, onKey or ButtonClickListener
     * matches, so no panel becomes visible.
     */
    int selectedState = -1; // 被选中的状态
    /**
     * Folder selector for ConnectTimeoutTask; while it is -1 or STATE_FORMAT_SD, isFolderEmpty
     * returns false and the poll never dismisses.
     */
    int actionType = -1; // 设置状态


    /**
     * Latest byte count from onValueChanged, read later by ProgressHandler to draw the bar.
     */
    int downloadedBytes = 0;
    int progressValue = 0;
    /**
     * One percent of totalSizeMb: "50MB" gives 0.5, so 12.5 downloaded maps to progress 25.
     */
    double progressUnit;
    /**
     * Set together by onValuesChanged and shown as "loaded/total" in the file-loading panel.
     */
    int totalFiles = 0;
    int loadedFiles = 0;
    // 关闭热点和切换视频输出的确认与取消监听
    ActionListener actionListener;
    // 删除完成监听
    ConnectedListener connectListener;
    // 删除和格式化确认监听
    SelectListener selectListener;
    /**
     * Message codes ProgressHandler switches on; MSG_PREVIEW_WAIT is only sent delayed from
     * STATE_PREVIEW_LOADING.
     */
    static final int MSG_FILE_SIZE = 1;
    static final int MSG_FILE_DATA = 2;
    static final int MSG_PREVIEW_WAIT = 0;

    View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * callback data reaches the views through that thread.
     */
    Handler updateHandler = new ProgressHandler(this);

    /**
     * The states showWithState takes; ButtonClickListener matches the buttons' outcome on them.
     */
    public static final int STATE_DOWNLOAD_PIC = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_OPEN_AP = 3;
    public static final int STATE_PREVIEW_LOADING = 4;
    public static final int STATE_FILE_LOADING = 5;
    public static final int STATE_CLOSE_HOTSPOT = 6;
    public static final int STATE_DELETE_PIC = 7;
    public static final int STATE_DELETE_VIDEO = 8;
    public static final int STATE_FORMAT_SD = 9;
    public static final int STATE_FORMATTING = 10;
    public static final int STATE_VIDEO_DOWNLOAD = 11;
    public static final int STATE_SWITCH_VIDEO = 12;
    public static final int STATE_DELETING = 13;
    public static final int STATE_PREVIEW_PIC = 14;
    public static final int STATE_FORMATTING_CARD = 15;

    /**
     * Looks up every panel and its text; only showState changes their visibility afterwards.
     */
    private void initViews(View view) {

        openApDialog = (LinearLayout) view.findViewById(R.id.open_ap_dialog); //主panel
        apDialogMessage = (TextView) view.findViewById(R.id.ap_dialog_message);
        openApCancel = (Button) view.findViewById(R.id.open_ap_cancel);
        openApConfirm = (Button) view.findViewById(R.id.open_ap_confirm);

        // 载入预览页面
        previewLoadingDialog = (LinearLayout) view.findViewById(R.id.preview_loading_dialog);
        fileDataLoadingDialog = (LinearLayout) view.findViewById(R.id.file_data_loading_dialog);
        fileDataLoadingMessage = (TextView) view.findViewById(R.id.file_data_loading_message);

        openApCancel.setOnClickListener(buttonClickListener);
        openApConfirm.setOnClickListener(buttonClickListener);

        //下载视频
        videoFileDownload = (LinearLayout) view.findViewById(R.id.video_file_download);
        downloadProgress = (NumberProgressBar) view.findViewById(R.id.file_download_numberbar);
        downloadSizeText = (TextView) view.findViewById(R.id.file_download_size);
        cancelButton = (TextView) view.findViewById(R.id.file_download_cancel);
        // The download cancel control is handled by this dialog's own onClick, not by
        // ButtonClickListener.
        cancelButton.setOnClickListener(this);
        //下载图片和建立网络连接
        fileHandlerDialog = (LinearLayout) view.findViewById(R.id.file_handler_dialog);
        fileHandlerMessage = (TextView) view.findViewById(R.id.file_handler_message_dialog);
        previewPicDialog = (RelativeLayout) view.findViewById(R.id.preview_pic_dialog);


    }

    /**
     * Makes the panel for the given state visible and sets its message; some states also block
     * Back cancelling or outside-touch dismissal. An unknown state leaves every panel as inflated.
     */
    private void showState(int state) {
        switch (state) {
            case STATE_DOWNLOAD_PIC: // 下载图片
                setCancelable(false);
                fileHandlerDialog.setVisibility(View.VISIBLE); // 载入界面
                fileHandlerMessage.setText("正在下载图片，请稍等...");

                break;
            case STATE_CONNECTING: // 建立连接
                fileHandlerDialog.setVisibility(View.VISIBLE); // 载入界面
                fileHandlerMessage.setText("正在连接，请稍等...");
                break;
            case STATE_OPEN_AP: // 询问打开热点

                openApDialog.setVisibility(View.VISIBLE); // 载入界面
                break;
            case STATE_PREVIEW_LOADING: // 预览加载，2秒后关闭
                setCancelable(false);
                previewLoadingDialog.setVisibility(View.VISIBLE); // 载入界面
                // After 2000 ms ProgressHandler dismisses the dialog, if it still has one.
                updateHandler.sendEmptyMessageDelayed(MSG_PREVIEW_WAIT, 2000);

                break;
            case STATE_FILE_LOADING: // 文件状态
                fileDataLoadingDialog.setVisibility(View.VISIBLE);

                break;
            case STATE_CLOSE_HOTSPOT: // 关闭热点
                setCancelable(false);
                openApDialog.setVisibility(View.VISIBLE); // 载入界面
                apDialogMessage.setText("是否关闭热点模式？\n关闭热点模式将会断开设备连接!");

                break;
            case STATE_DELETE_PIC: // 删除图片
                openApDialog.setVisibility(View.VISIBLE); // 载入界面
                apDialogMessage.setText("是否删除图片文件？\n此操作将会格式化照片文件夹!");
                break;
            case STATE_DELETE_VIDEO: // 删除视频
                openApDialog.setVisibility(View.VISIBLE); // 载入界面
                apDialogMessage.setText("是否删除视频文件？\n此操作将会格式化视频文件夹!");

                break;
            case STATE_FORMAT_SD: // 格式化SD卡
                openApDialog.setVisibility(View.VISIBLE); // 载入界面

                apDialogMessage.setText("是否格式化设备存储卡？\n此操作将会失去照片和视频文件!");
                break;
            case STATE_FORMATTING: // 格式化中
                fileHandlerDialog.setVisibility(View.VISIBLE); // 载入界面
                fileHandlerMessage.setText("正在格式化，请稍等...");
                timer = new Timer();
                // The first emptiness check comes 500 ms after showing, then one runs every 1000
                // ms until the folder is empty.
                timer.schedule(new ConnectTimeoutTask(this), 500, 1000);
                break;
            case STATE_VIDEO_DOWNLOAD:
                setCancelable(false);
                videoFileDownload.setVisibility(View.VISIBLE); // 载入界面

                break;
            case STATE_SWITCH_VIDEO:
                // getDialog() is non-null here because showState runs from onCreateView.
                getDialog().setCanceledOnTouchOutside(false);
                openApDialog.setVisibility(View.VISIBLE); // 载入界面
                apDialogMessage.setText("是否切换视频输出模式？\n切换视频输出模式时,会重启锐眼设备!");
                break;
            case STATE_DELETING:
                getDialog().setCanceledOnTouchOutside(false);
                fileHandlerDialog.setVisibility(View.VISIBLE); // 载入界面
                fileHandlerMessage.setText("正在删除! 请稍等...");
                break;
            case STATE_PREVIEW_PIC:
                setCancelable(false);
                previewPicDialog.setVisibility(View.VISIBLE);
                break;
            case STATE_FORMATTING_CARD:
                getDialog().setCanceledOnTouchOutside(false);
                fileHandlerDialog.setVisibility(View.VISIBLE); // 载入界面
                fileHandlerMessage.setText("正在格式化中! 请稍等...");
                break;

        }
    }

    // 对应的本地文件夹是否已为空
    boolean isFolderEmpty(int actionType) {
        // True means the folder for the delete action is empty. Any other
        // actionType, including STATE_FORMAT_SD, gives false.
        boolean result = false;
        switch (actionType) {
            case STATE_DELETE_PIC:
                result = StorageUtils.isDirectoryEmpty(ConfigStore.getInstance().getPhotoFilePath());
                break;
            case STATE_DELETE_VIDEO:
                result = StorageUtils.isDirectoryEmpty(ConfigStore.getInstance().getVideoFilePath());
                break;
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Requested before the content view is returned, as window features must be set before
        // content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        View view = layoutInflater.inflate(R.layout.loading_layout, viewGroup); //载入布局
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        apHelper = new WifiConnector(wifiManager);
        initViews(view); // 初始化View
        // Must follow initViews, since every case writes to the looked-up views.
        showState(selectedState);
        // Registered on each view creation, so NetworkService's byte-count and file-count
        // callbacks arrive at this instance.
        NetworkService.setByteCountListener(this);
        NetworkService.setProgressCallback(this);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        return view;
    }

    /**
     * Stores the count and replaces any pending MSG_FILE_SIZE with one message, so a burst of
     * callbacks leads to a single redraw showing the newest value.
     */
    @Override
    public void onValueChanged(int value) {
        downloadedBytes = value;
        updateHandler.removeMessages(MSG_FILE_SIZE);
        updateHandler.sendEmptyMessage(MSG_FILE_SIZE);
    }

    /**
     * value1 is the loaded count and value2 the total; pending MSG_FILE_DATA messages are merged
     * the same way.
     */
    @Override
    public void onValuesChanged(int value1, int value2) {
        loadedFiles = value1;
        totalFiles = value2;
        updateHandler.removeMessages(MSG_FILE_DATA);
        updateHandler.sendEmptyMessage(MSG_FILE_DATA);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setConnectListener(ConnectedListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Only records the state and applies the dialog style; it does not show anything. Because the
     * panel is picked when the view is created, a later call changes only button and key handling.
     */
    public void showWithState(int selectedState) {
        this.selectedState = selectedState;
        setStyle(0, R.style.dialog);
    }

    /**
     * Strips "MB" and parses the rest, so "50MB" gives 50.0 and progressUnit 0.5; text that
     * doesn't parse throws NumberFormatException.
     */
    public void setTotalSize(String size) {
        size = size.replace("MB", "");
        totalSizeMb = Double.parseDouble(size);
        progressUnit = totalSizeMb / 100;
    }

    /**
     * Must be set before the formatting timer's checks run, or isFolderEmpty has no folder to
     * test.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("DialogHandler", "onStart");
    }

    @Override
    public void onStop() {
        Log.e("DialogHandler", "onStop");
        super.onStop();
    }

    /**
     * Stops the transfer, deletes the partly written video, then dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_download_cancel:
                NetworkService.cancelFileTransfer();
                StorageUtils.deleteFileIfExists(ConfigStore.getInstance().getVideoFilePath() + fileName);
                dismiss();
                break;
        }

    }

    /**
     * In STATE_FILE_LOADING every key event, whatever the key or action, cancels the transfer and
     * dismisses, and returning true consumes it; in other states false leaves normal key handling
     * in place.
     */
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

        boolean result = false;
        switch (selectedState) {
            case STATE_FILE_LOADING:
                NetworkService.cancelFileTransfer();
                Toaster.showToast("已取消获取列表，下拉刷新可重新获取");
                dismiss();
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onResume() {
        Log.e("DialogHandler", "onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.e("DialogHandler", "onPause");
        super.onPause();
    }

}
