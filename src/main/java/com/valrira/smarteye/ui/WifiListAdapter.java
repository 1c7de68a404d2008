/*
 * Feeds a list with ScanResult rows. Each row shows its SSID and shows its menu only when its
 * position equals the owner's expandedPosition. Its connect text gets a ConnectClickListener for
 * that result. Rows are recycled through WifiItemViewHolder tags, so each bind resets every
 * per-row value.
 */
package com.valrira.smarteye.ui;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valrira.smarteye.R;

import java.util.List;

class WifiListAdapter extends BaseAdapter {

    final ProgressDialogFragment owner;
    private LayoutInflater inflater;

    /**
     * Raw list expected to hold ScanResult entries; getView casts each one.
     */
    private List items;

    public WifiListAdapter(ProgressDialogFragment progressDialogFragment, Context context,
                           List list) {
        this.owner = progressDialogFragment;

        inflater = LayoutInflater.from(context);
        items = list;

    }

    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        // Returns Integer 0 instead of a scan result when the list is null.
        return items == null ? Integer.valueOf(0) : items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View wifiItemView = convertView;
        if (wifiItemView == null) {
            wifiItemView = inflater.inflate(R.layout.wifi_listview_item, parent, false);
            WifiItemViewHolder wifiItemViewHolder = new WifiItemViewHolder(this, wifiItemView);
            wifiItemView.setTag(wifiItemViewHolder);
        }
        if (wifiItemView != null) {
            if (wifiItemView.getTag() instanceof WifiItemViewHolder) {
                WifiItemViewHolder wifiItemViewHolder = (WifiItemViewHolder) wifiItemView.getTag();
                ScanResult scanResult = (ScanResult) items.get(position);
                wifiItemViewHolder.ssidText.setText(scanResult.SSID);
                // Set on every bind because a recycled row keeps the visibility from its earlier
                // position.
                wifiItemViewHolder.menuView.setVisibility(position == owner.expandedPosition ? View.VISIBLE : View.GONE);
                // A new listener is attached on each bind, so a recycled row connects to the
                // result now at its position.
                wifiItemViewHolder.connectText.setOnClickListener(new ConnectClickListener(this, scanResult));
            }
        }
        return wifiItemView;
    }
}
