/*
 * Main screen: a three-page ViewPager driven by a RadioGroup of tabs, with a title bar and a
 * connection dialog. onCreate builds the views and shows the hotspot dialog when WifiConnector
 * reports the hotspot off. It also creates the static sharedClient player, which onPause and
 * onStop clear and onResume creates again. Events from EventBroadcaster, subscribed from onResume
 * to onStop, become codes on mainHandler, while setPreviewVisible posts to viewToggleHandler.
 * Destroying the activity closes the socket client, stops SmarteyeService and ends the process.
 */
package com.valrira.smarteye;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.connect.Socketclient;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.ErrorDialogFragment;
import com.valrira.smarteye.ui.NoScrollViewPager;
import com.valrira.smarteye.utils.CommonUtils;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.SmarteyeService;
import com.valrira.smarteye.utils.VlcVideoPlayer;
import com.valrira.smarteye.utils.WifiConnector;

public class MainActivity extends FragmentActivity implements PreviewStateListener, MessageListener {
    /**
     * Static, so it outlives any one instance. It is null between onPause or onStop and the next
     * onResume, and any reader must allow for that.
     */
    public static VlcVideoPlayer sharedClient;
    NoScrollViewPager viewPager;
    RelativeLayout titleBar;
    TextView titleText;
    RadioGroup tabGroup;
    RadioButton tabButton1;
    RadioButton tabButton2;
    RadioButton tabButton3;
    private WifiConnector wifiHelper = null;
    private WifiManager wifiManager;

    DvrFragment dvrFragment;
    SettingFragment settingFragment;
    AdasFragment adasFragment;
    ConnectDialog progressDialog;
    ErrorDialogFragment errorDialog;
    /**
     * Indexed by tabIndex1 to tabIndex3, so tabIds[tabIndex2] is R.id.main_tab2.
     */
    int[] tabIds = new int[]{R.id.main_tab1, R.id.main_tab2, R.id.main_tab3};
    private final int tabIndex1 = 0;
    private final int tabIndex2 = 1;
    private final int tabIndex3 = 2;
    /**
     * The same code values as DVRLandscape's, posted here to mainHandler.
     */
    private final int msgRecordNoSdCard = 5;
    private final int msgRecordSdLocked = 6;
    private final int msgRecordSdFull = 7;
    private final int msgPhotoSdFull = 8;
    private final int msgPhotoNoSdCard = 9;
    FragmentPagerAdapter pagerAdapter;
    ViewPager.OnPageChangeListener pageChangeListener;
    RadioGroup.OnCheckedChangeListener tabCheckListener;
    Handler viewToggleHandler;
    /**
     * Starts at 0, so on the first back press more than 2000 ms have always passed and the exit
     * toast is shown instead of finishing.
     */
    long lastBackPressTime;
    /**
     * Receives 0 for a lost NetwordConnect, 1 and 2 for NetwordState up and down, and 5 to 9 for
     * the SD card and photo errors.
     */
    Handler mainHandler;

    /**
     * The listeners and handlers are made here, holding this activity, and attached to the views
     * in initViews.
     */
    public MainActivity() {
        this.pagerAdapter = new MainPagerAdapter(this, this.getSupportFragmentManager());
        this.pageChangeListener = new MainPageChangeListener(this);
        this.tabCheckListener = new MainTabCheckListener(this);
        this.viewToggleHandler = new ViewToggleHandler(this);
        this.lastBackPressTime = 0L;
        this.mainHandler = new NetworkStatusHandler(this);
    }

    /**
     * Resets all three tabs to white first, so only the given tab keeps the select colour.
     */
    void highlightTab(TextView tab) {
        this.resetTabColors();
        tab.setTextColor(this.getResources().getColor(R.color.main_tab_select));
    }

    private void initViews() {
        this.titleBar = (RelativeLayout) this.findViewById(R.id.main_title);
        this.titleText = (TextView) this.titleBar.findViewById(R.id.title_name);
        this.titleText.setText(this.getResources().getString(R.string.dvr_text));
        Button backButton = (Button) this.titleBar.findViewById(R.id.title_back);
        // GONE rather than INVISIBLE, so the back button also takes no space.
        backButton.setVisibility(View.GONE);
        this.viewPager = (NoScrollViewPager) this.findViewById(R.id.fragmentContainer);
        // With three pages, a limit of 3 keeps every page alive while the user switches tabs.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
        this.tabGroup = (RadioGroup) this.findViewById(R.id.indicators);
        this.tabButton1 = (RadioButton) this.findViewById(R.id.main_tab1);
        this.tabButton2 = (RadioButton) this.findViewById(R.id.main_tab2);
        this.tabButton3 = (RadioButton) this.findViewById(R.id.main_tab3);
        this.tabGroup.setOnCheckedChangeListener(this.tabCheckListener);
        this.highlightTab(this.tabButton1);
        int width = this.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // The display sizes are stored crosswise: the height goes to setScreenWidth and the width
        // to setScreenHeight. A 1080 by 1920 portrait display therefore records a width of 1920.
        ConfigStore.getInstance().setScreenWidth(height);
        ConfigStore.getInstance().setScreenHeight(width);
    }

    private void resetTabColors() {
        this.tabButton1.setTextColor(this.getResources().getColor(R.color.white));
        this.tabButton2.setTextColor(this.getResources().getColor(R.color.white));
        this.tabButton3.setTextColor(this.getResources().getColor(R.color.white));
    }

    final void lockPortrait() {
        // Requesting only on a change avoids a needless
        // orientation request.
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    /**
     * The same check as lockPortrait, applied to landscape.
     */
    final void lockLandscape() {
        if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * Checking the button makes tabGroup notify tabCheckListener. An id that is not a RadioButton
     * inside tabGroup gives null or fails the cast.
     */
    public void selectTabById(int tabId) {
        ((RadioButton) this.tabGroup.findViewById(tabId)).setChecked(true);
    }

    @Override
    public void onEvent(String tag, int what, Object data) {
        if (tag.equals("MainActivity")) {
            boolean connecting = ((Boolean) data).booleanValue();
            if (connecting) {
                this.progressDialog = null;
                this.progressDialog = new ConnectDialog();
                this.progressDialog.showWithState(ConnectDialog.STATE_CONNECTING);
                this.progressDialog.show(this.getSupportFragmentManager(), "connecting");
            } else if (this.progressDialog != null) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }

        if (tag.equals("NetwordConnect") && !((Boolean) data).booleanValue()) {
            Log.e("MainActivity", "======-----====== 切换网络状态" + what);
            this.mainHandler.sendEmptyMessage(0);
        }

        if (tag.equals("NetwordState")) {
            boolean connected = ((Boolean) data).booleanValue();
            if (connected) {
                this.mainHandler.sendEmptyMessage(1);
            } else {
                this.mainHandler.sendEmptyMessage(2);
            }

            Log.e("MainActivity", "网络状态=-=-=-=-=-=-=-=-=-=-=-= " + connected);
        }

        // The camera and recording codes map as in DVRLandscape: for example, CameraStateInfo 1
        // becomes msgPhotoNoSdCard, 9, and other codes are dropped.
        if (tag.equals("CameraStateInfo")) {
            switch (what) {
                case 0:
                    this.mainHandler.sendEmptyMessage(msgPhotoSdFull);
                    break;
                case 1:
                    this.mainHandler.sendEmptyMessage(msgPhotoNoSdCard);
                    break;
                default:
                    break;
            }
        }

        if (tag.equals("RecordingStateInfo")) {
            switch (what) {
                case 0:
                    this.mainHandler.sendEmptyMessage(msgRecordNoSdCard);
                    break;
                case 1:
                    this.mainHandler.sendEmptyMessage(msgRecordSdLocked);
                    break;
                case 2:
                    this.mainHandler.sendEmptyMessage(msgRecordSdFull);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void setPreviewVisible(boolean visible) {
        if (visible) {
            this.viewToggleHandler.sendEmptyMessage(0);
        } else {
            this.viewToggleHandler.sendEmptyMessage(1);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        Log.e("MainActivity", "onCreate");
        // keep the screen on
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.initViews();

        this.wifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        this.wifiHelper = new WifiConnector(this.wifiManager);
        // The AP dialog appears only when the hotspot is off; otherwise progressDialog stays null
        // until a MainActivity event arrives.
        if (!this.wifiHelper.isHotspotEnabled()) {
            this.progressDialog = new ConnectDialog();
            this.progressDialog.showWithState(ConnectDialog.STATE_OPEN_AP);
            this.progressDialog.show(this.getSupportFragmentManager(), "apDialog");
        }

        // onResume creates a player only when this field is null, so the first resume keeps this
        // one.
        sharedClient = new VlcVideoPlayer(this, "udp://@:5566");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("MainActivity", "------------onDestroy");
        Socketclient.socketclientuinit();
        Intent intent = new Intent();
        intent.setClass(this, SmarteyeService.class);
        this.stopService(intent);
        // System.exit ends the process after the socket and service are shut down, taking static
        // state such as sharedClient with it. Any teardown must come before this line.
        System.exit(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back key: press twice within two seconds to exit
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Any dialog is dismissed on each back press, though the field keeps its reference.
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }

            long now = System.currentTimeMillis();
            if (now - this.lastBackPressTime > 2000L) {
                this.lastBackPressTime = System.currentTimeMillis();
                Toast.makeText(this, this.getResources().getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
            } else {
                this.finish();
            }
        }

        return true;
    }

    @Override
    protected void onPause() {
        Log.e("MainActivity", "------------onPause");
        NetworkService.sendLivePreviewSwitch(false);
        super.onPause();
        // Cleared after super.onPause, so the fragments release the player first; onResume creates a new one.
        sharedClient = null;
    }

    @Override
    protected void onResume() {
        Log.e("MainActivity", "------------onResume");
        super.onResume();
        // Registration here is undone in onStop, so events arrive only between these two calls.
        EventBroadcaster.getInstance().addListener(this);
        if (sharedClient == null) {
            sharedClient = new VlcVideoPlayer(this, "udp://@:5566");
        }

    }

    @Override
    protected void onStart() {
        Log.e("MainActivity", "------------onStart");
        // The status bar height is stored before super.onStart, so it is already in ConfigStore
        // when the fragments start.
        ConfigStore.getInstance().setScreenTimeStateHeight(CommonUtils.getStatusBarHeight(this));
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("MainActivity", "------------onStop");
        // Cleared here as well as in onPause, so after a stop the next onResume always makes a new
        // player.
        sharedClient = null;

        EventBroadcaster.getInstance().removeListener(this);
    }
}
