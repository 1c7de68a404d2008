/*
 * Handles the network picture page's select-all and delete controls when the finger lifts.
 * Select-all calls the fragment's setSelectAll with the inverse of the box state, then flips the
 * box. Delete walks selections from the last group and the last index backwards. Each checked
 * entry's title, with '-' replaced by '/', is collected for the device request; the local file at
 * the path returned by getSize is deleted; and the entry is removed from both fileMap and
 * selections. Afterwards the page leaves edit mode with nothing selected.
 */
package com.valrira.smarteye.dvr;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.valrira.smarteye.R;
import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.entity.PicEntity;
import com.valrira.smarteye.ui.Toaster;
import com.valrira.smarteye.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PicSelectTouchListener
 * @Description: 图片选择属性事件监听
 */
class PicSelectTouchListener implements View.OnTouchListener {
    /**
     * @Fields instance 所属的图片Fragment
     */
    final NetworkPicFragment instance;

    PicSelectTouchListener(NetworkPicFragment instance) {
        this.instance = instance;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP acts, so a tap runs once rather than on both press and release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            switch (v.getId()) {
                case R.id.pic_network_select_all:
                    Log.e("NetworkPic", "全选、全不选");
                    Log.e("NetworkPic", "pic_host_select_all.isChecked()  " + instance.selectAllBox.isChecked());
                    //设置全选状态
                    instance.setSelectAll(!instance.selectAllBox.isChecked());
                    // 设置全选状态
                    // setSelectAll leaves the box alone, so it is flipped here to match.
                    instance.updateSelectAllState(!instance.selectAllBox.isChecked());
                    break;
                case R.id.pic_network_del:
                    // With no selection states or nothing checked, only a toast is shown and no
                    // delete request is sent.
                    if (instance.selections == null || instance.selections.size() == 0 || instance.checkedCount == 0) {
                        Toaster.showToast(instance.getResources().getString(R.string.none_select_delete_file));
                        break;
                    }
                    List<String> filenames = new ArrayList<String>();
                    // Going backwards means that removing list position j-1, or a whole group at
                    // i-1, shifts only entries that have already been visited.
                    for (int i = instance.selections.size(); i > 0; i--) {
                        for (int j = instance.selections.get(i - 1).getValues().size(); j > 0; j--) {
                            if (instance.selections.get(i - 1).getValues().get(j - 1) != null
                                    && (Boolean) instance.selections.get(i - 1).getValues().get(j - 1) == true) {
                                // totalCount drops by one for each deleted picture, so it stays
                                // equal to the number of remaining files.
                                instance.totalCount--;
                                filenames.add(((PicEntity) instance.fileMap.get(instance.dateKeys.get(i - 1)).get(j - 1)).getTitle().replace("-", "/"));
                                StorageUtils.deleteFileIfExists(((PicEntity) instance.fileMap.get(instance.dateKeys.get(i - 1)).get(j - 1)).getSize());
                                // The group list and the selection map lose the same index,
                                // keeping fileMap and selections paired for this group.
                                instance.fileMap.get(instance.dateKeys.get(i - 1)).remove(j - 1);
                                instance.selections.get(i - 1).getValues().remove(j - 1);
                            }
                        }
                        // A group whose selection map holds no entries is dropped from
                        // selections, fileMap and dateKeys.
                        if (instance.selections.get(i - 1).getValues().size() == 0) {
                            // selections is pruned by object, fileMap by date key and dateKeys by
                            // position, so all three lose group i-1 together.
                            instance.selections.remove(instance.selections.get(i - 1));
                            instance.fileMap.remove(instance.dateKeys.get(i - 1));
                            instance.dateKeys.remove(i - 1);
                        }
                    }
                    // 发送文件删除请求
                    NetworkService.deletePictureFiles(filenames);
                    Log.e("NetworkPic", "" + instance.selections);
                    Log.e("NetworkPic", "" + instance.fileMap);
                    // 设置全不选状态
                    instance.setSelectAll(false);
                    instance.updateSelectAllState(false);
                    instance.adapter.setEditMode(false);
                    instance.editMode = false;
                    // Leaves edit mode in the same way a second long press would: no checkboxes
                    // and the bar hidden.
                    instance.handlerBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        // Consuming every event keeps the boxes from toggling themselves, which is why the
        // handlers set the box state by hand.
        return true;
    }

}
