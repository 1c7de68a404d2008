/*
 * Handles the video page's select-all and delete boxes when the finger lifts, and consumes every
 * touch so the boxes never toggle themselves. Select-all flips the box and then marks every file
 * to match. Delete walks selectionStates and filesByDate backwards from the last group and the
 * last index. It collects each checked file's path for the device request, deletes a local copy at
 * that path, removes the entry from both structures, and drops emptied groups. It then leaves edit
 * mode, opens the deleting dialog and sets retryAfterFailure.
 */
package com.valrira.smarteye.dvr;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: VideoSelectTouchListener
 * @Description: 视频选择事件监听
 */
class VideoSelectTouchListener implements View.OnTouchListener {
    final NetworkVideoFragment instance;

    VideoSelectTouchListener(NetworkVideoFragment instance) {
        this.instance = instance;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.video_network_select_all:
                    // 设置全选状态
                    instance.setSelectAllState(!instance.selectAllBox.isChecked());
                    // 设置全选状态
                    // Uses the box state as set by setSelectAllState just above.
                    instance.setAllSelected(instance.selectAllBox.isChecked());
                    break;
                case R.id.video_network_del:
                    // Null selection states (outside edit mode) or nothing checked mean
                    // nothing to delete, so only a toast is shown.
                    if (instance.selectionStates == null || instance.selectionStates.size() == 0 || instance.selectedCount == 0) {
                        Toaster.showToast(instance.getResources().getString(R.string.none_select_delete_file));
                        break;
                    }
                    List<String> filenames = new ArrayList<String>();
                    // Groups are visited from the last one, so removing group i-1 from dateKeys
                    // shifts only groups already handled.
                    for (int i = instance.selectionStates.size(); i > 0; i--) {
                        for (int j = instance.selectionStates.get(i - 1).getValues().size(); j > 0; j--) {
                            if (instance.selectionStates.get(i - 1).getValues().get(j - 1) != null
                                    && (Boolean) instance.selectionStates.get(i - 1).getValues().get(j - 1) == true) {
                                // totalCount drops by one per deleted file, so it matches the
                                // remaining files.
                                instance.totalCount--;
                                filenames.add(instance.filesByDate.get(instance.dateKeys.get(i - 1)).get(j - 1).getFilePath());
                                StorageUtils.deleteFileIfExists(instance.filesByDate.get(instance.dateKeys.get(i - 1)).get(j - 1).getFilePath());
                                Log.e("NetworkVideo", "删除  " + instance.filesByDate.get(instance.dateKeys.get(i - 1)).get(j - 1).getFilePath());
                                try {
                                    // Pauses 10 ms for each deleted file; an interrupt is only
                                    // printed and the loop goes on.
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                // The file list and the selection map lose the same index, keeping
                                // the two structures paired for this group.
                                instance.filesByDate.get(instance.dateKeys.get(i - 1)).remove(j - 1);
                                instance.selectionStates.get(i - 1).getValues().remove(j - 1);
                            }
                        }
                        // A group whose selection map holds no entries is dropped from
                        // selectionStates, filesByDate and dateKeys.
                        if (instance.selectionStates.get(i - 1).getValues().size() == 0) {
                            // selectionStates is pruned by object, filesByDate by date key and
                            // dateKeys by position, so all three lose group i-1 together.
                            instance.selectionStates.remove(instance.selectionStates.get(i - 1));
                            instance.filesByDate.remove(instance.dateKeys.get(i - 1));
                            instance.dateKeys.remove(i - 1);
                        }
                    }
                    // 发送删除文件请求
                    NetworkService.deleteVideoFiles(filenames);
                    // 设置全不选状态
                    instance.setSelectAllState(false);
                    // Rebuilds selectionStates from the trimmed filesByDate with every entry
                    // false, so the map keys match list positions again.
                    instance.setAllSelected(false);
                    instance.adapter.setEditMode(false);
                    instance.editMode = false;
                    instance.handlerBar.setVisibility(View.GONE);
                    // 显示删除提示
                    instance.progressDialog = new ConnectDialog();
                    // The deleting dialog stays open until a later outcome code calls
                    // dismissProgress.
                    instance.progressDialog.showWithState(ConnectDialog.STATE_DELETING);
                    instance.progressDialog.show(instance.getFragmentManager(), "delete");
                    // 标记为删除模式
                    instance.retryAfterFailure = true;
                    break;
                default:
                    break;
            }
        }
        // Returning true consumes every touch, which is why select-all sets the box state by hand.
        return true;
    }

}
