/*
 * Shows photo thumbnails fetched from a connected device, grouped by date, with an edit mode for
 * selecting items. reloadFromDevice starts a fetch: message 10 opens the loading dialog, the
 * thumbnail folder is emptied and NetworkService is asked for new thumbnails. Progress arrives in
 * onEvent as "NetworkPic" events whose type becomes the handler's message id, and message 0 ends
 * in loadFiles, which rebuilds fileMap and dateKeys from the folder and binds them. "NetwordState"
 * events go to stateHandler, which fetches again when the connection is up and reports the loss
 * otherwise. The first fetch waits until the page is shown.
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
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.dvr.adapter.DateGroupAdapter;
import com.valrira.smarteye.dvr.adapter.GridItemHolder;
import com.valrira.smarteye.dvr.adapter.ItemActionListener;
import com.valrira.smarteye.entity.ParamSet;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.DismissListener;
import com.valrira.smarteye.ui.RefreshListView;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.CommonUtils;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;
import com.valrira.smarteye.utils.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkPicFragment extends Fragment implements ItemActionListener, DismissListener, MessageListener {
    // one entry per date group: child position -> checked
    List<ParamSet> selections;
    ConnectDialog loadingDialog;

    /**
     * Maps a date key to that date's thumbnails. It is null before loading and during a device
     * fetch, and empty after message 3 reports no photos.
     */
    Map<String, List> fileMap = null;
    List<String> dateKeys;
    RefreshListView listView;
    DateGroupAdapter adapter;

    LinearLayout handlerBar;

    CheckBox selectAllBox;
    private CheckBox deleteBox;

    boolean editMode = false;

    /**
     * checkedCount counts checked items and totalCount all items. totalCount is filled whenever
     * selections is built, and select-all ticks when the two match.
     */
    int checkedCount = 0;
    int totalCount = 0;

    // 1 while the list still has to be fetched from the device on the next show
    private int pendingLoad = -1;

    /**
     * Message id for opening the loading dialog, handled as 10 by NetworkPicHandler.
     */
    private final int msgLoading = 10;

    // message ids handled by NetworkPicHandler
    private final int msgDownloadOk = 0, msgDownloadError = 1, msgDownloadCancel = 2, msgDownloadEmpty = 3, msgReload = 4;

    Handler handler = new NetworkPicHandler(this);

    /**
     * Gets 0 from onEvent when the connection is up and 1 when it is down.
     */
    Handler stateHandler = new NetworkStateHandler(this);

    View.OnTouchListener touchListener = new PicSelectTouchListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.network_pic, container, false);
        // Registered here and removed in onDestroy(), so events stop before teardown finishes.
        EventBroadcaster.getInstance().addListener(this);
        initViews(view);

        return view;
    }

    private void initViews(View view) {
        listView = (RefreshListView) view.findViewById(R.id.network_pic_list);
        handlerBar = (LinearLayout) view.findViewById(R.id.network_pic_handler);

        selectAllBox = (CheckBox) view.findViewById(R.id.pic_network_select_all);
        deleteBox = (CheckBox) view.findViewById(R.id.pic_network_del);

        selectAllBox.setOnTouchListener(touchListener);
        deleteBox.setOnTouchListener(touchListener);
        listView.setOnRefreshListener(this);
        if (adapter == null) {
            adapter = new DateGroupAdapter(getActivity());
            adapter.setType("pic");
            adapter.setItemListener(this);
        }

        // Defers the fetch. setUserVisibleHint(true) starts it, unless a hide or onStop clears the
        // flag first.
        pendingLoad = 1;
    }

    /**
     * Needs AppConfig.isStreaming. Without it only a toast appears and the current lists stay.
     * With it, the dialog is queued, old thumbnails are deleted and both lists become null until
     * message 0 loads the refreshed folder.
     */
    final void reloadFromDevice() {
        if (AppConfig.isStreaming) {
            handler.removeMessages(msgLoading);
            handler.sendEmptyMessage(msgLoading);

            StorageUtils.deleteDirectoryContents(ConfigStore.getInstance().getThumbnailFilePath());
            dateKeys = null;
            fileMap = null;

            NetworkService.requestPhotoThumbnails();
            Log.e("NetworkPic", "获取box相册文件");
        } else {
            Toaster.showToast(getResources().getString(R.string.network_connect_null));
        }
    }

    /**
     * Works as in the local list. Counts are zeroed before setSelectAll(false), which here leaves
     * selections null.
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


    void updateSelectAllState(boolean selectAll) {
        selectAllBox.setChecked(selectAll);
        selectAllBox.setText(selectAll ? getResources().getString(R.string.not_select_all) : getResources().getString(R.string.select_all));
    }

    /**
     * Unlike reloadFromDevice, this keeps the thumbnail folder and requests no new thumbnails.
     */
    @Override
    public void onDismiss() {
        if (AppConfig.isStreaming) {
            handler.removeMessages(msgLoading);
            handler.sendEmptyMessage(msgLoading);
            new PicLoadTask(this, true).execute();
        } else {
            Toaster.showToast("无数据可查询");
        }
    }

    /**
     * Called from NetworkPicHandler's message 0. It touches views, so it needs the main thread.
     * Fresh collections replace the old ones, and the dialog is closed at the end.
     */
    final void loadFiles() {
        fileMap = new HashMap<>();
        List<String> _dates = CommonUtils.listDates(ConfigStore.getInstance().getThumbnailFilePath(), true);

        dateKeys = new ArrayList<>();

        // With no dates, empty lists are still bound, so the list shows nothing instead of old
        // groups.
        if (_dates.size() != 0) {
            Collections.sort(_dates);

            // newest date first
            for (int i = _dates.size(); i > 0; i--) {
                dateKeys.add(_dates.get(i - 1));
                // Unlike the video list, a date with no pictures still gets a group.
                fileMap.put(_dates.get(i - 1), CommonUtils.listPictures(_dates.get(i - 1), true));
            }
        }

        adapter.setDates(dateKeys);
        adapter.setPicGroups(fileMap);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        hideLoading();
    }

    @Override
    public void onItemClick(View view, int groupPosition, int childPosition) {
        // Outside edit mode, the thumbnail opens in ShowPicFile with isLocalhost false. In edit
        // mode, a tap instead flips the adapter's check state for the item.
        if (!editMode) {
            List pics = fileMap.get(dateKeys.get(groupPosition));
            Intent intent = new Intent(getActivity(), ShowPicFile.class);
            Bundle extras = new Bundle();
            extras.putParcelable("pic", (Parcelable) pics.get(childPosition));
            extras.putBoolean("isLocalhost", false);
            intent.putExtras(extras);
            getActivity().startActivity(intent);
        } else {
            // The view tag must be the GridItemHolder the adapter set. Only the adapter state
            // changes here, not selections or the counts.
            GridItemHolder holder = (GridItemHolder) view.getTag();
            if (holder.checkBox.isChecked()) {
                adapter.setItemChecked(childPosition, false);
            } else {
                adapter.setItemChecked(childPosition, true);
            }

        }
    }

    @Override
    public void onEvent(String key, int type, Object data) {
        if (key.equals("NetworkPic")) {
            handler.sendEmptyMessage(type);
        }
        if (key.equals("NetwordState")) {
            // data must be a Boolean for this key, and the cast unboxes it.
            boolean state = (boolean) data;
            if (state) {
                stateHandler.sendEmptyMessage(0);
            } else {
                stateHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Only selecting all builds selections here, all true. Deselecting leaves it null, and
     * onItemChecked rebuilds it on demand.
     */
    void setSelectAll(boolean selectAll) {
        checkedCount = selectAll ? totalCount : 0;
        adapter.setAllChecked(selectAll);

        if (selections != null) {
            selections = null;
        }
        if (selectAll) {
            selections = new ArrayList<>();

            // Needs a loaded fileMap, which is null during a device fetch.
            for (int i = 0; i < fileMap.size(); i++) {
                ParamSet paramSet = new ParamSet();
                Map<Integer, Boolean> values = new HashMap<>();
                for (int j = 0; j < fileMap.get(dateKeys.get(i)).size(); j++) {
                    values.put(j, true);
                }
                paramSet.setId(i);
                paramSet.setValues(values);
                selections.add(paramSet);
            }
        }
    }

    /**
     * Toggles edit mode as in the local video list. Entering counts every thumbnail into
     * totalCount and starts all flags false.
     */
    @Override
    public void onItemLongClick(View view, int groupPosition, int childPosition) {
        handlerBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        if (editMode) {
            resetSelection();
        } else {
            totalCount = 0;
            selections = new ArrayList<>();

            for (int i = 0; i < fileMap.size(); i++) {
                Map<Integer, Boolean> values = new HashMap<>();
                for (int j = 0; j < fileMap.get(dateKeys.get(i)).size(); j++) {
                    values.put(j, false);
                    totalCount++;
                }
                selections.add(new ParamSet(i, values));
            }
            Log.e("NetworkPic", "SelectSumNumber  " + totalCount);
        }
        adapter.setEditMode(!editMode);
        editMode = !editMode;
    }

    @Override
    public void onItemChecked(View view, int groupPosition, int childPosition) {
        Log.e("NetworkPic", groupPosition + "====== " + childPosition);
        CheckBox checkBox = (CheckBox) view;
        // selections is null after a reset or deselect-all, so all-false flags and totalCount are
        // rebuilt first. checkedCount keeps its value.
        if (selections == null) {
            totalCount = 0;
            selections = new ArrayList<>();

            for (int i = 0; i < fileMap.size(); i++) {
                Map<Integer, Boolean> values = new HashMap<>();
                for (int j = 0; j < fileMap.get(dateKeys.get(i)).size(); j++) {
                    values.put(j, false);
                    totalCount++;
                }
                selections.add(new ParamSet(i, values));
            }
        }
        ParamSet paramSet = selections.get(groupPosition);
        if (checkBox.isChecked()) {
            checkedCount++;
            adapter.setItemChecked(childPosition, true);
            paramSet.getValues().put(childPosition, true);

            // With 4 thumbnails, the fourth check makes checkedCount 4 and ticks select-all.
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
        Log.e("NetworkPic", "onStart");
        super.onStart();

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);

        if (visible) {
            Log.e("NetworkPic", "显示");
            // pendingLoad is not cleared by the fetch, so showing the page again before a hide or
            // onStop fetches again.
            if (pendingLoad == 1) {
                reloadFromDevice();
            } else if (fileMap != null && fileMap.size() == 0) {
                Toaster.showToast(R.string.data_load_msg);
            }

        } else {
            hideLoading();
            // Hiding cancels the pending first fetch. onStop() does the same, so a fetch never starts
            // on a later show.
            pendingLoad = -1;

            Log.e("NetworkPic", "隐藏");
        }
    }

    @Override
    public void onStop() {
        Log.e("NetworkPic", "onStop");
        pendingLoad = -1;
        super.onStop();
    }

    @Override
    public void onResume() {
        Log.e("NetworkPic", "onResume");
        super.onResume();
        // Reloads only when a photo was taken, the stream is active and isAdded() holds.
        if (AppConfig.isPhotoTaken) {
            if (AppConfig.isStreaming) {
                if (isAdded()) {
                    handler.removeMessages(msgLoading);
                    handler.sendEmptyMessage(msgLoading);
                    new PicLoadTask(this, true).execute();
                }
            }
        }
    }

    @Override
    public void onPause() {
        Log.e("NetworkPic", "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e("NetworkPic", "onDestroy");
        // Returns the lists to their unloaded null state and clears the shared photo flag.
        dateKeys = null;
        fileMap = null;
        AppConfig.isPhotoTaken = false;
        // The listener is removed before super.onDestroy(), so no event arrives after the lists are
        // cleared.
        EventBroadcaster.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Dismisses and forgets the dialog. A second call does nothing because the field is then null.
     */
    final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
