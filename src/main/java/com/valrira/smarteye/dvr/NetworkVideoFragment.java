/*
 * Shows the video files reported through NetworkService, grouped by date, with a long-press edit
 * mode for selecting and deleting them. Data comes in through onEvent under the name
 * "NetworkVideo": code 100 carries the dates, code 101 carries the files and schedules
 * groupVideosByDate through taskHandler, and other codes become TaskMessageHandler messages.
 * "NetwordState" events go to FragmentHandler. groupVideosByDate fills filesByDate and dateKeys,
 * and the adapter, selectionStates and VideoSelectTouchListener all address a group by its
 * position in dateKeys. A load starts on the first show after the view is bound, and VideoLoadTask
 * reloads the list on onDismiss, on resume with the photo flag set, and after delete outcomes.
 */
package com.valrira.smarteye.dvr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.valrira.smarteye.dvr.adapter.ItemActionListener;
import com.valrira.smarteye.entity.BoxVideoFile;
import com.valrira.smarteye.entity.ParamSet;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.DismissListener;
import com.valrira.smarteye.ui.RefreshListView;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.EventBroadcaster;
import com.valrira.smarteye.utils.MessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: NetworkVideoFragment
 * @Description: 网络视频
 */
public class NetworkVideoFragment extends Fragment implements ItemActionListener, DismissListener, MessageListener {
    /**
     * Codes for networkHandler; they must match the cases in FragmentHandler, 1 for connected and
     * 2 for interrupted.
     */
    private final int msgNetworkOn = 1;
    private final int msgNetworkOff = 2;
    Handler networkHandler = new FragmentHandler(this);
    /**
     * Codes for taskHandler, matching the cases in TaskMessageHandler; msgDownloadFail shares the
     * value 1 with msgNetworkOn, but the two go to different handlers.
     */
    private final int msgLoadVideos = 10;
    private final int msgDownloadOk = 0;
    private final int msgDownloadFail = 1;
    private final int msgDownloadCancel = 2;
    private final int msgNoFiles = 3;
    private final int msgDeleteOk = 4;
    private final int msgRefresh = 5;

    /**
     * Shared with VideoLoadTask and with onEvent, which forwards other event codes to it unchanged
     * as message codes.
     */
    Handler taskHandler = new TaskMessageHandler(this);
    private StringBuffer messageBuffer;
    RefreshListView listView;
    DateGroupAdapter adapter = null;
    // 用来存放文件对象
    private List<BoxVideoFile> videoFiles = null;
    // 日期txt
    private List<String> sortedDates;
    // 有序存取日期数据
    List<String> dateKeys;
    // 以日期为key，存放相同日期的各个文件对象
    Map<String, List<BoxVideoFile>> filesByDate = null;
    // 用来记录选择的文件
    List<ParamSet> selectionStates;
    // 选择的个数
    int selectedCount = 0;
    // 文件总数
    int totalCount = 0;
    /**
     * A value of 1 means the view was just bound and the next visible hint should load. Hiding or
     * stopping sets -1, so showing the page again without a new view loads nothing.
     */
    private int visibleState = -1;
    LinearLayout handlerBar;
    /**
     * Set by TaskMessageHandler for message 10 and by the delete handler; dismissProgress closes
     * it and clears the reference.
     */
    ConnectDialog progressDialog;
    /**
     * Set to true once a delete has been requested; from then on TaskMessageHandler reads codes 1
     * and 3 as delete outcomes and reloads the list.
     */
    boolean retryAfterFailure = false;
    // 默认不是编辑模式
    boolean editMode;
    // 删除按钮
    private CheckBox deleteBox;
    // 全选按钮
    CheckBox selectAllBox;
    // 选择事件的监听器
    View.OnTouchListener itemTouchListener = new VideoSelectTouchListener(this);

    /**
     * @Title: resetSelection
     * @Description: 恢复所有数据到初始状态
     */
    private void resetSelection() {
        if (selectionStates != null) {
            selectionStates = null;
        }
        selectedCount = 0;
        totalCount = 0;
        // These two calls need the views from bindViews. setAllSelected rebuilds selectionStates
        // with every entry false whenever filesByDate exists, so the list ends up null only when
        // nothing has been grouped yet.
        setSelectAllState(false);
        setAllSelected(false);
        handlerBar.setVisibility(View.GONE);
    }

    /**
     * @Title: bindViews
     * @param view
     * @Description: 绑定视图
     */
    private void bindViews(View view) {
        // Must run before any touch, event or visibility handling, since all of them use these
        // views and the adapter.
        listView = (RefreshListView) view.findViewById(R.id.network_video_list);
        handlerBar = (LinearLayout) view.findViewById(R.id.network_video_handler);
        selectAllBox = (CheckBox) view.findViewById(R.id.video_network_select_all);
        deleteBox = (CheckBox) view.findViewById(R.id.video_network_del);
        // 注册监听事件
        selectAllBox.setOnTouchListener(itemTouchListener);
        deleteBox.setOnTouchListener(itemTouchListener);
        listView.setOnRefreshListener(this);
        // The adapter is created once per fragment and survives view recreation, keeping its
        // groups.
        if (adapter == null) {
            adapter = new DateGroupAdapter(getActivity());
            adapter.setItemListener(this);
            adapter.setType("networdVideo");
        }
        // Marks a freshly bound view so that the next setUserVisibleHint(true) starts a load.
        visibleState = 1;
        videoFiles = new ArrayList<BoxVideoFile>();
    }

    /**
     * @param state 全选按钮状态更新
     * @Title: setSelectAllState
     * @Description: 全选按钮状态更新
     */
    void setSelectAllState(boolean state) {
        selectAllBox.setChecked(state);
        // The label shows the next action, so a checked box reads as not_select_all.
        selectAllBox.setText(state ? getResources().getString(R.string.not_select_all) : getResources().getString(R.string.select_all));
    }

    /**
     * @Title: groupVideosByDate
     * @Description: 根据日期将视频文件分组保存
     */
    final void groupVideosByDate() {
        // Runs on the handler's thread through message 5 after onEvent code 101. It needs
        // sortedDates from code 100 to have arrived first. Both structures are replaced, not
        // merged.
        filesByDate = new HashMap<String, List<BoxVideoFile>>();
        dateKeys = new ArrayList<String>();
        List<BoxVideoFile> perDateFiles;
        // Walking sortedDates backwards puts the latest-sorting date first: dates sorted as [A, B,
        // C] give dateKeys [C, B, A]. Each group keeps the files in their videoFiles order.
        for (int i = sortedDates.size(); i > 0; i--) {
            perDateFiles = new ArrayList<BoxVideoFile>();
            // 记录日期文件排序
            dateKeys.add(sortedDates.get(i - 1));
            for (int j = 0; j < videoFiles.size(); j++) {
                // A file joins a date group when its getDate equals the date string. Every
                // file is scanned once per date.
                if (videoFiles.get(j).getDate().equals(sortedDates.get(i - 1))) {
                    perDateFiles.add(videoFiles.get(j));
                }
            }
            // A file whose date matches none of the dates lands in no group, and a repeated date
            // adds a second dateKeys entry for the same group.
            filesByDate.put(sortedDates.get(i - 1), perDateFiles);
        }
        adapter.setBoxFileGroups(filesByDate);
        adapter.setDates(dateKeys);
        // setAdapter is called on every regroup, so the list is rebuilt from the adapter each
        // time.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // 消除进度条
        dismissProgress();
    }

    /**
     * @param flag
     * @Description: 设置全选或全不选
     */
    void setAllSelected(boolean flag) {
        // selectedCount becomes totalCount or 0. Each group gets a ParamSet with every index set
        // to flag and its group position as id.
        selectedCount = flag ? totalCount : 0;
        // The adapter's check marks and selectionStates are updated separately and must agree.
        adapter.setAllChecked(flag);
        if (selectionStates != null) {
            selectionStates = null;
        }
        if (filesByDate != null) {
            selectionStates = new ArrayList<ParamSet>();
            // Group i pairs with dateKeys.get(i), so filesByDate and dateKeys must have the same
            // size and the same order.
            for (int i = 0; i < filesByDate.size(); i++) {
                ParamSet pSet = new ParamSet();
                Map<Integer, Boolean> values = new HashMap<Integer, Boolean>();
                for (int j = 0; j < filesByDate.get(dateKeys.get(i)).size(); j++) {
                    values.put(j, flag);
                }
                pSet.setId(i);
                pSet.setValues(values);
                selectionStates.add(pSet);
            }
        }
    }

    /**
     * @Description: 隐藏进度条
     */
    final void dismissProgress() {
        // Calling this with no dialog open does nothing. Clearing the field lets the next loading
        // or deleting dialog start afresh.
        if (null != progressDialog) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.network_video, container, false);
        bindViews(root);
        return root;
    }

    @Override
    public void onDismiss() {
        // A reload needs an active stream and an attached fragment, since the task and the toast
        // use the fragment's resources.
        if (AppConfig.isStreaming && isAdded()) {
            new VideoLoadTask(this,true).execute();
        } else {
            Toaster.showToast(getResources().getString(R.string.get_file_null));
        }
    }

    @Override
    public void onItemClick(View v, int parentPos, int childPos) {
        // parentPos indexes dateKeys and childPos indexes that group's list. The chosen file goes
        // to NetworkVideoPlay as the parcelable extra "video".
        List<BoxVideoFile> boxFile = filesByDate.get(dateKeys.get(parentPos));
        Intent intent = new Intent(getActivity(), NetworkVideoPlay.class);
        Bundle data = new Bundle();
        data.putParcelable("video", boxFile.get(childPos));
        intent.putExtras(data);
        getActivity().startActivity(intent);
    }

    /**
     * 监听回调消息处理
     */
    @Override
    public void onEvent(String eventName, int code, Object value) {
        if (eventName.equals("NetworkVideo")) {
            if (code == 100) {
                // The received list is sorted in place in ascending string order, which gives
                // groupVideosByDate its order.
                sortedDates = (List<String>) value;
                Collections.sort(sortedDates);
            } else if (code == 101) {
                videoFiles = (List<BoxVideoFile>) value;
                // An empty file list triggers no regroup, so the groups shown before stay.
                if (videoFiles.size() != 0) {
                    // Dropping a queued regroup first collapses quick repeat deliveries into one.
                    taskHandler.removeMessages(msgRefresh);
                    taskHandler.sendEmptyMessage(msgRefresh);
                }
            } else {
                // Other codes pass straight through as message codes, so the sender's codes must
                // match TaskMessageHandler's cases, for example 3 for no files or 4 for a
                // successful delete.
                taskHandler.sendEmptyMessage(code);
            }
        }
        // 网络状态提示
        if (eventName.equals("NetwordState")) {
            // For this event value must be a Boolean.
            if ((Boolean) value) {
                // Posting moves the toast and dialog work onto the handler's thread.
                networkHandler.sendEmptyMessage(msgNetworkOn);
            } else {
                networkHandler.sendEmptyMessage(msgNetworkOff);
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int parentPos, int childPos) {
        // Each long press toggles edit mode; the select-all and delete bar is shown on entering
        // and hidden on leaving.
        handlerBar.setVisibility(editMode ? View.GONE : View.VISIBLE);
        if (editMode) {
            // 重置该页面数据状态
            resetSelection();
        } else {
            // Entering edit mode counts every file and records an unchecked state for each one.
            // Groups of 3 and 2 files give totalCount 5 and two ParamSets with ids 0 and 1.
            totalCount = 0;
            selectionStates = new ArrayList<ParamSet>();
            // 存放当前时间点所以的选择状态
            for (int i = 0; i < filesByDate.size(); i++) {
                Map<Integer, Boolean> valuesMap = new HashMap<Integer, Boolean>();
                for (int j = 0; j < filesByDate.get(dateKeys.get(i)).size(); j++) {
                    valuesMap.put(j, false);
                    totalCount++;
                }
                selectionStates.add(new ParamSet(i, valuesMap));
            }
            Log.e("NetworkVideo", "SelectSumNumber  " + totalCount);
        }
        // 显示多选框
        this.adapter.setEditMode(!editMode);
        // 更新状态
        editMode = !editMode;
    }

    @Override
    public void onItemChecked(View v, int parentPos, int childPos) {
        Log.e("NetworkVideo", "" + parentPos + "====== " + childPos);
        CheckBox checkbox = (CheckBox) v;
        // parentPos indexes selectionStates, which follows the dateKeys order, so this needs edit
        // mode to have built the list.
        ParamSet paramSet = selectionStates.get(parentPos);
        // 根据选择设置选择状态
        if (checkbox.isChecked()) {
            selectedCount++;
            // 更新item的状态
            this.adapter.setItemChecked(childPos, true);
            // 更新当前状态
            paramSet.getValues().put(childPos, true);
            // 判断是否全部选中
            if (selectedCount == totalCount) {
                // Checking the last unchecked file turns the select-all box on: with totalCount 5,
                // the fifth check brings selectedCount to 5.
                setSelectAllState(true);
            }
        } else {
            selectedCount--;
            this.adapter.setItemChecked(childPos, false);
            paramSet.getValues().put(childPos, false);
            // After an uncheck fewer files are selected than the total, so the select-all box
            // clears.
            if (selectedCount != totalCount) {
                setSelectAllState(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Loads only on the first show after the view is bound; later shows rely on refresh or
            // onResume.
            if (visibleState == 1) {
                videoFiles = new ArrayList<BoxVideoFile>();
                    if (AppConfig.isStreaming) {
                        // The order is: request the address, show the loading dialog through
                        // message 10, then ask for the file list, whose answers come back through
                        // onEvent.
                        NetworkService.requestIpAddress();
                        taskHandler.removeMessages(msgLoadVideos);
                        taskHandler.sendEmptyMessage(msgLoadVideos);
                        Log.e("NetworkVideo","获取Box视频数据");
                        NetworkService.startFileListRequest();
                    } else {
                        // Without a stream, the two notices are joined into one toast.
                        messageBuffer = new StringBuffer();
                        // connection error
                        messageBuffer.append(getResources().getString(R.string.network_connect_null));
                        messageBuffer.append(getResources().getString(R.string.get_file_abnormal));
                        Toaster.showToast(messageBuffer.toString());
                        messageBuffer = null;
                    }
            }
            Log.e("NetworkVideo", "显示");
        } else {
            visibleState = -1;
            Log.e("NetworkVideo", "隐藏");
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // 注册事件回调: only while started, so no answer opens a dialog on a stopped screen
        EventBroadcaster.getInstance().addListener(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Unregistering pairs with onStart, and visibleState is reset as it is on hiding.
        EventBroadcaster.getInstance().removeListener(this);
        visibleState = -1;
    }

    @Override
    public void onResume() {
        Log.e("NetworkVideo", "onResume");
        super.onResume();
        // A set isPhotoTaken flag forces a reload on return; VideoLoadTask clears the flag when it
        // finishes.
        if (AppConfig.isPhotoTaken && AppConfig.isStreaming && isAdded()) {
            Log.e("NetworkVideo", "onResume  刷新数据");
            new VideoLoadTask(this,true).execute();
        }
    }

    @Override
    public void onPause() {
        Log.e("NetworkVideo", "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e("NetworkVideo", "onDestroy");
        videoFiles = null;
        // Clearing the flag means a later fragment starts without a pending reload.
        AppConfig.isPhotoTaken=false;
        // 事件取消注册
        EventBroadcaster.getInstance().removeListener(this);
        super.onDestroy();
    }
}
