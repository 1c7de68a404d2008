/*
 * Holds the views of one Wi-Fi row. They are looked up once when the row is inflated and kept as
 * the row's tag, so WifiListAdapter can rebind recycled rows without searching again.
 */
package com.valrira.smarteye.ui;

import android.view.View;
import android.widget.TextView;

import com.valrira.smarteye.R;

class WifiItemViewHolder {
    final WifiListAdapter adapter;
    public TextView connectText;
    public View menuView;
    public TextView ssidText;

    public WifiItemViewHolder(WifiListAdapter wifiListAdapter, View view) {
        this.adapter = wifiListAdapter;
        ssidText = (TextView) view.findViewById(R.id.wifi_list_item_wifiname);
        menuView = view.findViewById(R.id.wifi_list_menu);
        connectText = (TextView) view.findViewById(R.id.wifi_list_menu_connect);
    }
}
