/*
 * Shows locally stored videos grouped by date in a pull-to-refresh list, with an edit mode for
 * selecting and deleting them. A load posts message 0 to open a loading dialog. LoadLocalFilesTask
 * then runs loadFiles on a worker thread, which posts new fileMap and dateKeys to the main thread,
 * and message 1 binds them to the adapter and closes the dialog. In edit mode, selections holds
 * one ParamSet per entry of dateKeys, in the same order. checkedCount and totalCount track how
 * many flags are set out of how many items, and LocalhostTouchListener reads and trims this shared
 * state when deleting.
 */
package com.valrira.smarteye.dvr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.valrira.smarteye.R;
import com.valrira.smarteye.dvr.adapter.DateGroupAdapter;
import com.valrira.smarteye.dvr.adapter.ItemActionListener;
import com.valrira.smarteye.entity.ParamSet;
import com.valrira.smarteye.entity.VideoEntity;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.DismissListener;
import com.valrira.smarteye.ui.RefreshListView;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.CommonUtils;
import com.valrira.smarteye.utils.ConfigStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalhostVideoFragment extends Fragment implements ItemActionListener, DismissListener {
    /**
     * Maps a date key to that date's videos. It is null until the first load and again after onDestroy().
     * An empty map means a load finished and found nothing.
     */
    Map<String, List<VideoEntity>> fileMap = null;
    /**
     * Date keys newest first. Index i is group position i for the adapter, for selections and for
     * fileMap lookups.
     */
    List<String> dateKeys;
    RefreshListView listView;
    DateGroupAdapter adapter;

    LinearLayout handlerBar;

    CheckBox selectAllBox;
    private CheckBox deleteBox;

    /**
     * True while checkboxes are shown. A long click toggles it, and a delete clears it.
     */
    boolean editMode = false;
    // one entry per date group: child position -> checked
    List<ParamSet> selections;
    /**
     * Number of checked items. Select-all turns on when it reaches totalCount.
     */
    int checkedCount = 0;
    /**
     * Number of items across all groups, counted when edit mode starts and lowered by each
     * deletion.
     */
    int totalCount = 0;
    /**
     * Created by message 0 and dropped by message 1, by hiding the page, or by onDestroy.
     */
    ConnectDialog loadingDialog;

    Handler handler = new LocalhostVideoHandler(this);

    View.OnTouchListener touchListener = new LocalhostTouchListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.localhost_video, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView = (RefreshListView) view.findViewById(R.id.localhost_video_list);
        handlerBar = (LinearLayout) view.findViewById(R.id.host_video_handler);

        selectAllBox = (CheckBox) view.findViewById(R.id.video_host_select_all);
        deleteBox = (CheckBox) view.findViewById(R.id.video_host_del);

        selectAllBox.setOnTouchListener(touchListener);
        deleteBox.setOnTouchListener(touchListener);
        listView.setOnRefreshListener(this);
        // The adapter field outlives a recreated view, so it is built once per fragment instance
        // and reused.
        if (adapter == null) {
            adapter = new DateGroupAdapter(getActivity());
            adapter.setType("video");
            adapter.setItemListener(this);
        }

        // Loads only when isAdded() holds. The dialog is queued before the task starts, and the task's
        // message 1 closes it.
        if (isAdded()) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);

            new LoadLocalFilesTask(this, true).execute();
        }
    }


    /**
     * Reloads from storage with the loading dialog, in the same sequence as the first load.
     */
    @Override
    public void onDismiss() {
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);

        new LoadLocalFilesTask(this, true).execute();
    }

    /**
     * groupPosition indexes dateKeys and childPosition indexes that date's video list. The entity
     * goes to ShowVideoFile as a Parcelable extra under "video".
     */
    @Override
    public void onItemClick(View view, int groupPosition, int childPosition) {
        List<VideoEntity> videos = fileMap.get(dateKeys.get(groupPosition));
        Intent intent = new Intent(getActivity(), ShowVideoFile.class);
        Bundle extras = new Bundle();
        extras.putParcelable("video", (Parcelable) videos.get(childPosition));
        intent.putExtras(extras);
        getActivity().startActivity(intent);
    }

    /**
     * Toggles edit mode. Entering builds one all-false flag map per date group and counts
     * totalCount, so groups of 3 and 2 videos give maps {0,1,2} and {0,1} and totalCount 5.
     * Leaving clears flags and counts and hides the action bar.
     */
    @Override
    public void onItemLongClick(View view, int groupPosition, int childPosition) {
        handlerBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        if (editMode) {
            resetSelection();
        } else {
            totalCount = 0;
            selections = new ArrayList<>();

            // fileMap and dateKeys grow and shrink together in loadFiles and in the delete
            // handler, so dateKeys.get(i) stays valid for every i below fileMap.size().
            for (int i = 0; i < fileMap.size(); i++) {
                Map<Integer, Boolean> values = new HashMap<>();
                for (int j = 0; j < fileMap.get(dateKeys.get(i)).size(); j++) {
                    values.put(j, false);
                    totalCount++;
                }
                selections.add(new ParamSet(i, values));
            }
            Log.e("LocalhostVideo", "SelectSumNumber  " + totalCount);
        }
        adapter.setEditMode(!editMode);
        editMode = !editMode;
    }

    /**
     * Reads the box's new state and moves checkedCount by one, recording the flag. With 5 items,
     * the fifth check makes checkedCount 5 and ticks select-all, and any uncheck unticks it.
     */
    @Override
    public void onItemChecked(View view, int groupPosition, int childPosition) {
        Log.e("LocalhostVideo", groupPosition + "====== " + childPosition);
        CheckBox checkBox = (CheckBox) view;
        // Needs edit mode, because selections is built by onItemLongClick and is null before that.
        ParamSet paramSet = selections.get(groupPosition);
        if (checkBox.isChecked()) {
            checkedCount++;
            adapter.setItemChecked(childPosition, true);
            paramSet.getValues().put(childPosition, true);

            if (checkedCount == totalCount) {
                updateSelectAllState(true);
            }
        } else {
            checkedCount--;
            adapter.setItemChecked(childPosition, false);

            paramSet.getValues().put(childPosition, false);
            if (checkedCount != totalCount) {
                updateSelectAllState(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (visible) {
            // fileMap is null until a load finishes, so this hint appears only after a load found
            // nothing.
            if (fileMap != null && fileMap.size() == 0) {
                Toaster.showToast(R.string.data_load_msg);
            }
        } else {
            // Hiding closes the dialog and drops the reference, so a later message 1 has
            // nothing to dismiss.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * When AppConfig.isPhotoTaken is set, the list reloads. LoadLocalFilesTask.onPostExecute
     * clears the flag, so later resumes do not reload again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isAdded() && AppConfig.isPhotoTaken) {
            Log.e("LocalhostVideo", "onResume  刷新数据");
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);

            new LoadLocalFilesTask(this, true).execute();
        }
        // Rebinds the last loaded data so a recreated view shows it at once. Both lists are
        // assigned together by loadFiles.
        if (dateKeys != null && fileMap != null) {
            adapter.setDates(dateKeys);
            adapter.setVideoGroups(fileMap);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns fileMap to its unloaded null state and clears the shared photo flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("LocalhostVideo", "onDestroy");
        loadingDialog = null;
        fileMap = null;
        dateKeys = null;
        selections = null;
        AppConfig.isPhotoTaken = false;
    }

    /**
     * Runs on the background thread of LoadLocalFilesTask. Fresh collections are filled here and
     * handed to the main thread when done (ahead of the task's message 1), so a missing or empty
     * video folder leaves empty data rather than the previous lists, and the main thread never
     * reads half-filled ones.
     */
    final void loadFiles() {
        final Map<String, List<VideoEntity>> _fileMap = new HashMap<>();
        final List<String> _dateKeys = new ArrayList<>();
        // Lists the date entries under the configured video path. Each entry is then passed to
        // listVideos.
        List<String> _dates = CommonUtils.listDates(ConfigStore.getInstance().getVideoFilePath(), false);
        List<VideoEntity> _files = new ArrayList<>();

        if (_dates == null || _dates.size() == 0) {
            handler.post(() -> { fileMap = _fileMap; dateKeys = _dateKeys; });
            return;
        }
        // Ascending sort, read from the end below: ["B","A","C"] becomes ["A","B","C"] and is
        // visited C, B, A.
        Collections.sort(_dates);

        // newest date first; dates without videos are skipped
        for (int i = _dates.size(); i > 0; i--) {
            _files = CommonUtils.listVideos(_dates.get(i - 1), true);
            if (_files.size() != 0) {
                _dateKeys.add(_dates.get(i - 1));
                _fileMap.put(_dates.get(i - 1), _files);
            }
        }
        handler.post(() -> { fileMap = _fileMap; dateKeys = _dateKeys; });
    }

    /**
     * Rebuilds selections with every flag set to selectAll; checkedCount becomes totalCount or 0.
     */
    void setSelectAll(boolean selectAll) {
        checkedCount = selectAll ? totalCount : 0;
        adapter.setAllChecked(selectAll);
        if (selections != null) {
            selections = null;
        }
        // With nothing loaded, selections stays null, which the delete handler treats as nothing
        // selected.
        if (fileMap != null) {
            selections = new ArrayList<>();

            for (int i = 0; i < fileMap.size(); i++) {
                ParamSet paramSet = new ParamSet();
                Map<Integer, Boolean> values = new HashMap<>();
                for (int j = 0; j < fileMap.get(dateKeys.get(i)).size(); j++) {
                    values.put(j, selectAll);
                }
                paramSet.setId(i);
                paramSet.setValues(values);
                selections.add(paramSet);
            }
        }
    }

    /**
     * Zeroes both counts before setSelectAll(false), so checkedCount ends at 0. Flags are rebuilt
     * all false and the action bar is hidden.
     */
    private void resetSelection() {
        if (selections != null) {
            selections = null;
        }
        checkedCount = 0;
        totalCount = 0;
        updateSelectAllState(false);
        setSelectAll(false);
        handlerBar.setVisibility(View.GONE);
    }

    /**
     * Changes only the box and its label, to the not-select-all text when checked. Flags and
     * counts are left to setSelectAll.
     */
    void updateSelectAllState(boolean selectAll) {
        selectAllBox.setChecked(selectAll);
        selectAllBox.setText(selectAll ? getResources().getString(R.string.not_select_all) : getResources().getString(R.string.select_all));
    }
}
