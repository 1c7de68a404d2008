/*
 * onCreateView wires everything: it binds the layout parts, builds the WifiConnector, registers
 * with EventBroadcaster and starts the scan timer, and onDestroyView undoes the last two, so each
 * view lifetime registers once. The scan runs on the Timer thread and only replaces the
 * scanResults reference; showWifiList touches the ListView, so it must run on the main thread, and
 * it builds a new adapter over whatever list is current then. Package-private fields are shared
 * with helper classes handed this fragment, such as WifiStateHandler and WifiListAdapter.
 */
package com.valrira.smarteye.ui;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.WifiConnector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

/**
 * 查找设备对话框：扫描 Wi-Fi，按信号强弱列出网络，点选后连接并显示“正在连接”。
 * ScanTimerTask polls the scan every 2 s until it has results; WifiStateReceiver's
 * "ConnectNetwordDialog" event is passed on to the handler.
 */
public class ProgressDialogFragment extends DialogFragment implements MessageListener {

    int expandedPosition = -1;
    WifiListAdapter adapter;
    /**
     * Raw list holding ScanResult objects, sorted strongest first.
     */
    List scanResults = new ArrayList();
    /**
     * Created with the fragment, before any view, so events can be posted as soon as onCreateView
     * registers the listener.
     */
    Handler handler = new WifiStateHandler(this);
    WifiManager wifiManager;
    WifiConnector wifiConnector;
    View connectingLayout;
    View wifiListLayout;
    TextView connectStateText;
    private ListView wifiListView;
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is STYLE_NORMAL; the look comes from R.style.dialog.
        setStyle(0, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, which
        // DialogFragment does only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.wifi_search_dialog, container, false);
        connectingLayout = view.findViewById(R.id.wifi_connecting_layout);
        connectStateText = (TextView) view.findViewById(R.id.wifi_connect_state);
        wifiListLayout = view.findViewById(R.id.wifi_list_layout);
        wifiListView = (ListView) view.findViewById(R.id.wifi_list);
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiConnector = new WifiConnector(wifiManager);
        EventBroadcaster.getInstance().addListener(this);
        timer = new Timer();
        // First run at once, then every 2000 ms; the task is also handed the timer.
        timer.schedule(new ScanTimerTask(this, timer), 0, 2000);
        return view;
    }

    /**
     * Runs on the Timer thread: starts a new scan and keeps the last results, strongest first.
     */
    void refreshScanResults() {
        // startScan only requests a scan; getScanResults returns the last finished results, so a
        // fresh scan shows on a later tick.
        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();
        // Copying before sorting leaves the system's list untouched, and a null result becomes an
        // empty list.
        List sorted = results == null ? new ArrayList() : new ArrayList(results);
        Collections.sort(sorted, new WifiLevelComparator(this));
        // Swapped in whole and never changed afterwards, so a reader holding the old list keeps a
        // complete one.
        scanResults = sorted;
    }

    void showWifiList() {
        adapter = new WifiListAdapter(this, getActivity(), scanResults);
        wifiListView.setAdapter(adapter);
        wifiListView.setOnItemClickListener(new ListItemClickListener(this));
    }

    @Override
    public void onEvent(String msg, int command, Object args) {
        if (msg.equals("ConnectNetwordDialog")) {
            // The command becomes the message's what code and is handled on the handler's looper
            // thread.
            handler.sendEmptyMessage(command);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelled first so no later tick runs once the view is gone.
        timer.cancel();
        EventBroadcaster.getInstance().removeListener(this);
        super.onDestroyView();
    }
}
