/*
 * Handles finger-up touches on the select-all and delete checkboxes of the local video list.
 * Select-all flips the box and rebuilds every selection flag to match. Delete removes each checked
 * file from storage and from the fragment's fileMap, dateKeys and selections, which share group
 * indices. It then leaves edit mode and starts a reload. Returning true consumes the touch, so the
 * checkboxes never toggle by themselves and their state is set only here.
 */
package com.valrira.smarteye.dvr;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.StorageUtils;

class LocalhostTouchListener implements android.view.View.OnTouchListener {
    final LocalhostVideoFragment fragment;

    LocalhostTouchListener(LocalhostVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.video_host_select_all:
                    // The new state is the opposite of the box's current one, and setSelectAll
                    // then reads the box back, so these two calls must stay in this order.
                    fragment.updateSelectAllState(!fragment.selectAllBox.isChecked());
                    fragment.setSelectAll(fragment.selectAllBox.isChecked());
                    break;
                case R.id.video_host_del:

                    // Selections are null outside edit mode, and nothing is checked when the
                    // count is 0. In that case only the nothing-selected toast appears.
                    if (fragment.selections != null && fragment.selections.size() != 0 && fragment.checkedCount != 0) {
                        // walk backwards so removals keep the remaining indices valid
                        for (int i = fragment.selections.size(); i > 0; i--) {
                            // Each values map is keyed by child position, built to match the
                            // indices of that date's file list, so j - 1 serves as both map key
                            // and list index.
                            int count = fragment.selections.get(i - 1).getValues().size();
                            for (int j = count; j > 0; j--) {
                                // A missing flag counts as unchecked, and the null test keeps the
                                // Boolean unboxing from throwing.
                                if (fragment.selections.get(i - 1).getValues().get(j - 1) != null && (Boolean) fragment.selections.get(i - 1).getValues().get(j - 1)) {
                                    // totalCount drops once per deleted item so it keeps matching
                                    // the number of items left.
                                    fragment.totalCount--;
                                    // The file is deleted from storage while index j - 1 still
                                    // points at its entity, before the entity leaves the list.
                                    StorageUtils.deleteFileIfExists(fragment.fileMap.get(fragment.dateKeys.get(i - 1)).get(j - 1).getSize());
                                    fragment.fileMap.get(fragment.dateKeys.get(i - 1)).remove(j - 1);
                                    fragment.selections.get(i - 1).getValues().remove(j - 1);
                                }
                            }

                            // A group left with no selection flags loses its selection entry, its
                            // map entry and its date key.
                            if (fragment.selections.get(i - 1).getValues().size() == 0) {
                                fragment.selections.remove(fragment.selections.get(i - 1));
                                fragment.fileMap.remove(fragment.dateKeys.get(i - 1));
                                fragment.dateKeys.remove(i - 1);
                            }
                        }
                        Log.e("LocalhostVideo", "" + String.valueOf(fragment.selections));
                        Log.e("LocalhostVideo", "" + String.valueOf(fragment.fileMap));

                        // Unticks select-all and lets setSelectAll rebuild all-false flags from
                        // the trimmed fileMap, which also sets checkedCount to 0.
                        fragment.updateSelectAllState(false);
                        fragment.setSelectAll(false);

                        fragment.adapter.setEditMode(false);
                        fragment.editMode = false;

                        fragment.handlerBar.setVisibility(View.GONE);

                        // The adapter gets the trimmed map at once, before the reload delivers a
                        // fresh one.
                        fragment.adapter.setVideoGroups(fragment.fileMap);

                        // Dropping a queued request keeps at most one pending. Message 0 opens the
                        // loading dialog and the task's message 1 closes it.
                        fragment.handler.removeMessages(0);
                        fragment.handler.sendEmptyMessage(0);

                        // Rescans storage so the list matches what is left on disk.
                        new LoadLocalFilesTask(fragment, true).execute();
                    } else {
                        Toaster.showToast(fragment.getResources().getString(R.string.none_select_delete_file));
                    }
                    break;
            }
        }
        return true;
    }
}
