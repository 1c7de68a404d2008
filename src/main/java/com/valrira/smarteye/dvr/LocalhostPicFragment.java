/*
 * Shows the pictures stored on the device, grouped by date folder, in a pull-to-refresh list, and
 * lets the user select, delete and share them. LoadDataTask calls loadData off the main thread,
 * while the handler opens a loading dialog on message 0 and binds the new data on message 1. A
 * long press toggles select mode, which builds selections, one ParamSet per folder, aligned by
 * index with folderNames. Each check moves selectedCount against totalCount, which drives the
 * select-all box. Delete and share walk selections to find checked pictures, and delete then
 * reloads from storage.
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
import android.widget.TextView;

import com.valrira.smarteye.R;
import com.valrira.smarteye.dvr.adapter.DateGroupAdapter;
import com.valrira.smarteye.dvr.adapter.GridItemHolder;
import com.valrira.smarteye.dvr.adapter.ItemActionListener;
import com.valrira.smarteye.entity.ParamSet;
import com.valrira.smarteye.entity.PicEntity;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.DismissListener;
import com.valrira.smarteye.ui.RefreshListView;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.CommonUtils;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.ShareHelper;
import com.valrira.smarteye.utils.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 查看本地图片的界面
 */
public class LocalhostPicFragment extends Fragment
        implements View.OnClickListener, ItemActionListener, DismissListener {


    // 列表中展示的图片
    Map picsByFolder = null;
    /**
     * Keys of picsByFolder in display order, newest first as loadData fills them; index i here,
     * the list picsByFolder.get(folderNames.get(i)) and selections.get(i) all describe the same
     * folder.
     */
    List folderNames;
    /**
     * Each instance starts outside select mode.
     */
    private boolean selectMode;
    /**
     * One ParamSet per folder, in folderNames order, whose values map each picture's index in that
     * folder to a Boolean checked flag; built when select mode starts and rebuilt by setSelectAll.
     */
    private List selections;

    /**
     * Checked pictures so far; a check adds one, an uncheck takes one off, and reaching totalCount
     * checks the select-all box.
     */
    private int selectedCount = 0;
    /**
     * Pictures over all folders, counted when select mode starts and lowered once per deleted
     * picture.
     */
    private int totalCount = 0;

    CheckBox selectAllBox;
    private LinearLayout handlerBar;
    private TextView deleteButton;
    private TextView sharesButton;
    DateGroupAdapter adapter;
    RefreshListView picList;

    private StringBuffer shareText;
    /**
     * Created by the handler on message 0; dismissed on message 1 or when the page is hidden.
     */
    ConnectDialog loadingDialog;

    /**
     * Message 0 opens the loading dialog and message 1 binds the loaded data; loadData also hands
     * its results over through this handler.
     */
    Handler handler = new LocalhostPicHandler(this);

    View.OnTouchListener selectAllTouchListener = new SelectAllTouchListener(this);

    private void initViews(View view) {
        // The adapter is made once and kept across new views until onDestroy drops it.
        if (adapter == null) {
            adapter = new DateGroupAdapter(getActivity());
            adapter.setItemListener(this);
            adapter.setType("pic");
        }

        picList = (RefreshListView) view.findViewById(R.id.localhost_pic_list);
        // 带全选的操作栏
        handlerBar = (LinearLayout) view.findViewById(R.id.host_pic_handler);
        selectAllBox = (CheckBox) view.findViewById(R.id.pic_host_select_all);

        deleteButton = (TextView) view.findViewById(R.id.pic_host_del);
        sharesButton = (TextView) view.findViewById(R.id.pic_host_shares);

        // 添加点击事件
        selectAllBox.setOnTouchListener(selectAllTouchListener);
        deleteButton.setOnClickListener(this);
        sharesButton.setOnClickListener(this);

        picList.setOnRefreshListener(this);

        // Only when attached: removeMessages(0) drops a pending request so the dialog is not
        // queued twice, message 0 opens it, then LoadDataTask loads in the background and sends
        // message 1.
        if (isAdded()) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
            new LoadDataTask(this).execute();
        }
    }

    /**
     * Sets the box and its label together; while checked the label reads not_select_all, naming
     * what the next tap does.
     */
    void updateSelectAllState(boolean checked) {
        selectAllBox.setChecked(checked);
        selectAllBox.setText(checked ? getResources().getString(R.string.not_select_all)
                : getResources().getString(R.string.select_all));
    }

    /**
     * 初始化本地图片列表 的 数据
     */
    final void loadData() {
        // Runs on the LoadDataTask background thread; fresh collections are filled here and
        // replace the old ones on the main thread when done (ahead of the task's message 1).
        final Map _picsByFolder = new HashMap();
        final List _folderNames = new ArrayList();
        // A null or empty date list leaves both collections empty, so message 1 later shows the
        // get_file_null toast.
        List dates = CommonUtils.listDates(ConfigStore.getInstance().getPhotoFilePath(), true);
        if (dates != null && dates.size() != 0) {
            Collections.sort(dates);
            // Sorted ascending and walked from the end, so folders are added in reverse order:
            // sorted [a, b, c] yields folderNames [c, b, a], each with its own picture list.
            for (int i = dates.size(); i > 0; i--) {
                _folderNames.add(dates.get(i - 1));
                _picsByFolder.put(dates.get(i - 1), CommonUtils.listPictures((String) dates.get(i - 1), false));
            }
        }
        handler.post(() -> { picsByFolder = _picsByFolder; folderNames = _folderNames; });
    }

    /**
     * Marks every picture in every folder as checked or not; selectedCount becomes totalCount or
     * 0.
     */
    void setSelectAll(boolean checked) {
        // Example: with totalCount 5, true sets selectedCount to 5 and false sets it to 0; the
        // adapter's boxes follow.
        selectedCount = checked ? totalCount : 0;
        adapter.setAllChecked(checked);
        if (selections != null) {
            selections = null;
        }
        // Flags are rebuilt from the current lists, one per picture, so delete and share see the
        // same state as the adapter; with no data selections stays null.
        if (picsByFolder != null) {
            selections = new ArrayList();
            for (int j = 0; j < picsByFolder.size(); j++) {
                ParamSet ps = new ParamSet();
                Map subMap = new HashMap();
                for (int k = 0; k < ((List) picsByFolder.get(folderNames.get(j))).size(); k++) {
                    subMap.put(k, checked);
                }
                ps.setId(j);
                ps.setValues(subMap);
                selections.add(ps);
            }
        }
    }

    private void resetSelection() {
        if (selections != null) {
            selections = null;
        }
        // Both counts end at 0 and every rebuilt flag is false; the action bar is hidden last.
        selectedCount = 0;
        totalCount = 0;
        updateSelectAllState(false);
        setSelectAll(false);
        handlerBar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.localhost_pic, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDismiss() {
        // Reloads after a dialog closes, with the same dialog-then-task sequence as initViews.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
        new LoadDataTask(this).execute();
    }

    @Override
    public void onItemClick(View itemView, int parentIndex, int childIndex) {
        Log.e("LocalhostPic", "列表点击事件" + selectMode);
        // Outside select mode a tap opens ShowPicFile with the tapped PicEntity and isLocalhost
        // set to true.
        if (!selectMode) {
            // 常规模式，查看大图
            List pics = (List) picsByFolder.get(folderNames.get(parentIndex));
            Intent intent = new Intent(getActivity(), ShowPicFile.class);
            Bundle extras = new Bundle();
            extras.putParcelable("pic", (Parcelable) pics.get(childIndex));
            extras.putBoolean("isLocalhost", true);

            intent.putExtras(extras);
            getActivity().startActivity(intent);
        } else {
            // 选择模式
            final GridItemHolder holder = (GridItemHolder) itemView.getTag();
            // In select mode the adapter's check for this child is set to the opposite of what its
            // checkbox now shows.
            if (holder.checkBox.isChecked()) {

                adapter.setItemChecked(childIndex, false);
            } else {
                adapter.setItemChecked(childIndex, true);
            }
        }
    }

    @Override
    public void onItemLongClick(View itemView, int parentIndex, int childIndex) {
        Log.e("LocalhostPic", parentIndex + "====== " + childIndex);
        // Visibility is chosen before selectMode flips: entering shows the delete and share bar,
        // leaving hides it.
        handlerBar.setVisibility(!selectMode ? View.VISIBLE : View.GONE);
        if (selectMode) {
            resetSelection();

        } else {

            // Entering select mode counts every picture and starts each flag false; folders
            // holding 3 and 2 pictures give totalCount 5 and two ParamSets.
            totalCount = 0;
            selections = new ArrayList();
            for (int i = 0; i < picsByFolder.size(); i++) {
                Map subMap = new HashMap();
                for (int j = 0; j < ((List) picsByFolder.get(folderNames.get(i))).size(); j++) {
                    subMap.put(j, false);
                    totalCount++;
                }
                selections.add(new ParamSet(i, subMap));
            }
            Log.e("LocalhostPic", "SelectSumNumber  " + totalCount);
        }
        // The adapter is told the new mode first, then the field flips to match it.
        adapter.setEditMode(!selectMode);
        selectMode = !selectMode;
    }

    @Override
    public void onItemChecked(View checkView, int parentIndex, int childIndex) {
        Log.e("LocalhostPic", parentIndex + "====== " + childIndex);

        final CheckBox box = (CheckBox) checkView;
        // parentIndex picks the folder's ParamSet and childIndex the picture inside it; e.g. with
        // totalCount 5, the fifth check checks the select-all box and any later uncheck clears it.
        ParamSet paramSet = (ParamSet) selections.get(parentIndex);
        if (box.isChecked()) {
            selectedCount++;
            adapter.setItemChecked(childIndex, true);
            paramSet.getValues().put(childIndex, true);
            if (selectedCount == totalCount) {
                updateSelectAllState(true);
            }
        } else {
            selectedCount--;
            adapter.setItemChecked(childIndex, false);
            paramSet.getValues().put(childIndex, false);
            if (selectedCount != totalCount) {
                updateSelectAllState(false);
            }
        }

    }

    @Override
    public void onStart() {
        Log.e("LocalhostPic", "onStart");
        super.onStart();
    }

    /**
     * Shown with an empty list shows data_load_msg; hidden closes the loading dialog.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (visible) {
            if (picsByFolder != null && picsByFolder.size() == 0) {
                Toaster.showToast(R.string.data_load_msg);
            }
        } else {
            Log.e("LocalhostPic", "对话框置为null");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }

    }

    @Override
    public void onStop() {
        Log.e("LocalhostPic", "onStop");
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        List sizeList;
        switch (v.getId()) {
            case R.id.pic_host_del:

                // Nothing is deleted unless a selection exists and at least one picture is
                // checked; the toast tells the user so.
                if (selections == null || selections.size() == 0 || selectedCount == 0) {
                    Toaster.showToast(getResources().getString(R.string.none_select_delete_file));
                    break;
                }

                // Folders and pictures are walked from the last index down, so removing an entry
                // never shifts one still to visit: with flags {0:true, 1:false, 2:true}, index 2
                // goes first, then index 0, leaving the old picture 1 and flags {1:false}.
                for (int i = selections.size(); i > 0; i--) {
                    for (int j = ((ParamSet) selections.get(i - 1)).getValues().size(); j > 0; j--) {
                        if (((ParamSet) selections.get(i - 1)).getValues().get(j - 1) != null
                                && ((Boolean) ((ParamSet) selections.get(i - 1)).getValues().get(j - 1)).booleanValue()) {
                            totalCount--;
                            // The picture's getSize() value goes to
                            // StorageUtils.deleteFileIfExists before the entry leaves its folder
                            // list and its flag leaves the ParamSet.
                            StorageUtils.deleteFileIfExists(((PicEntity) ((List) picsByFolder.get(folderNames.get(i - 1)))
                                    .get(j - 1)).getSize());
                            ((List) picsByFolder.get(folderNames.get(i - 1))).remove(j - 1);
                            ((ParamSet) selections.get(i - 1)).getValues().remove(Integer.valueOf(j - 1));
                        }
                    }
                    // An empty flag map means every picture in this folder was deleted, so the
                    // folder leaves selections, picsByFolder and folderNames together, keeping
                    // their indices aligned.
                    if (((ParamSet) selections.get(i - 1)).getValues().size() == 0) {
                        selections.remove(selections.get(i - 1));
                        picsByFolder.remove(folderNames.get(i - 1));
                        folderNames.remove(i - 1);
                    }
                }
                Log.e("LocalhostPic", "" + selections);
                Log.e("LocalhostPic", "" + picsByFolder);

                // Leaves select mode and shows the trimmed data at once, then reloads from storage
                // behind the loading dialog.
                updateSelectAllState(false);
                setSelectAll(false);
                adapter.setEditMode(false);
                selectMode = false;
                handlerBar.setVisibility(View.GONE);
                adapter.setPicGroups(picsByFolder);

                // 重新 加载图片
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
                new LoadDataTask(this).execute();

                break;
            case R.id.pic_host_shares:

                if (selections == null) {
                    Toaster.showToast(getResources().getString(R.string.none_select_share_file));
                    break;
                }
                // Checked pictures are found the same way as for delete, and each one's getSize()
                // value is collected for ShareHelper.
                sizeList = new ArrayList();
                for (int i = selections.size(); i > 0; i--) {
                    for (int j = ((ParamSet) selections.get(i - 1)).getValues().size(); j > 0; j--) {
                        if (((ParamSet) selections.get(i - 1)).getValues().get(j - 1) != null
                                && ((Boolean) ((ParamSet) selections.get(i - 1)).getValues().get(j - 1)).booleanValue()) {
                            sizeList.add(((PicEntity) ((List) picsByFolder.get(folderNames.get(i - 1))).get(j - 1))
                                    .getSize());
                        }
                    }
                }
                // A selection with no checked picture gets the same toast as no selection at all.
                if (sizeList.size() == 0) {
                    Toaster.showToast(getResources().getString(R.string.none_select_share_file));
                    break;
                }

                // The message is share_text, then the count, then size_to; three pictures give
                // share_text + "3" + size_to.
                shareText = new StringBuffer();
                shareText.append(getResources().getString(R.string.share_text));
                shareText.append(sizeList.size()).append(getResources().getString(R.string.size_to));
                new ShareHelper().shareFiles(getActivity(), sizeList, shareText.toString());
                shareText = null;

                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        Log.e("LocalhostPic", "onResume");
        super.onResume();
        // Reloads on resume only when AppConfig.isPhotoTaken is set; onDestroy() clears that flag.
        if (isAdded() && AppConfig.isPhotoTaken) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
            new LoadDataTask(this).execute();
        }
    }

    @Override
    public void onPause() {
        Log.e("LocalhostPic", "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Log.e("LocalhostPic", "onDestroy");
        super.onDestroy();
        // The data and adapter are dropped here, so the next view builds a new adapter and loads
        // afresh.
        picsByFolder = null;
        adapter = null;
        folderNames = null;
        AppConfig.isPhotoTaken = false;
    }
}
