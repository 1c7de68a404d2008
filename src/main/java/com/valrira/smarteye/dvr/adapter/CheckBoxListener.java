/*
 * Records a grid checkbox toggle in its group's check map, then reports it to the item listener if
 * one is set.
 */
package com.valrira.smarteye.dvr.adapter;

import android.widget.CompoundButton;

import com.valrira.smarteye.R;

class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {

    final DateGroupAdapter adapter;

    CheckBoxListener(DateGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both tags are Integers put there by MediaGridAdapter on each bind; toString and parseInt
        // turn them back into group and item positions.
        int groupPosition = Integer.parseInt(buttonView.getTag(R.id.tag_first).toString());
        int itemPosition = Integer.parseInt(buttonView.getTag(R.id.tag_second).toString());
        // The group's grid keeps the check for the next bind of this item.
        adapter.mediaAdapters.get(groupPosition).checkedItems.put(itemPosition, isChecked);
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemChecked(buttonView, groupPosition, itemPosition);
        }
    }
}
