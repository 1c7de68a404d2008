/*
 * Acts on the video page's task outcomes on the handler's thread, keyed by the codes
 * NetworkVideoFragment posts or forwards from onEvent. Codes 1 and 3 depend on retryAfterFailure:
 * after a delete request they report a failed delete or nothing to delete and reload the list;
 * otherwise they report a download failure or no files. Code 4 reports a successful delete, hands
 * the adapter the already-trimmed filesByDate and reloads. Code 5 regroups the received files, and
 * code 10 opens the loading dialog that the later codes and groupVideosByDate close.
 */
package com.valrira.smarteye.dvr;

import android.os.Handler;
import android.os.Message;

import com.valrira.smarteye.R;
import com.valrira.smarteye.ui.ConnectDialog;
import com.valrira.smarteye.ui.Toaster;

/**
 * @ClassName: TaskMessageHandler
 * @Description: 视频Fragment应用逻辑消息处理器
 */
class TaskMessageHandler extends Handler {
    final NetworkVideoFragment instance;

    TaskMessageHandler(NetworkVideoFragment instance) {
        this.instance = instance;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:// 视频下载成功
                Toaster.showToast(instance.getResources().getString(R.string.video_download_succeed));
                break;
            case 1:// 视频下载失败
                instance.dismissProgress();
                if (instance.retryAfterFailure) {
                    Toaster.showToast(instance.getResources().getString(R.string.delete_file_abnormity));
                    // 删除后重新请求
                    new VideoLoadTask(instance, true).execute();
                } else {
                    Toaster.showToast(instance.getResources().getString(R.string.video_download_abnormal));
                }
                break;
            case 2:// 视频下载取消
                instance.dismissProgress();
                Toaster.showToast(instance.getResources().getString(R.string.video_download_cancel));
                break;
            case 3:// 无可用文件
                instance.dismissProgress();
                if (instance.retryAfterFailure) {
                    Toaster.showToast(instance.getResources().getString(R.string.video_download_null));
                    // 删除后重新请求
                    new VideoLoadTask(instance, true).execute();
                } else {
                    Toaster.showToast(instance.getResources().getString(R.string.get_file_null));
                }
                break;
            case 4:// 删除成功
                instance.dismissProgress();
                Toaster.showToast(instance.getResources().getString(R.string.delete_file_succeed));
                instance.adapter.setBoxFileGroups(instance.filesByDate);
                // 删除完成后重新绘制列表数据
                new VideoLoadTask(instance, true).execute();
                break;
            // Posted by onEvent once a non-empty file list has arrived.
            case 5:
                instance.groupVideosByDate();
                break;
            case 10:// 加载视频数据
                // The dialog is stored on the fragment so that dismissProgress can close it when
                // the data or an outcome arrives.
                instance.progressDialog = new ConnectDialog();
                instance.progressDialog.showWithState(ConnectDialog.STATE_FILE_LOADING);
                instance.progressDialog.show(instance.getFragmentManager(), "fileData");
                break;
            default:
                break;
        }


    }

}
