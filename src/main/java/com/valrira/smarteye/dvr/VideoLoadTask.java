/*
 * Reloads the video list. On a worker thread it posts message 10 to show the loading dialog,
 * dropping any queued one, and asks for the file list. On the main thread it then ends the refresh
 * state, clears isPhotoTaken and rebinds the current groups, since the answer arrives later
 * through onEvent. With showProgress false, only the last two steps run.
 */
package com.valrira.smarteye.dvr;

import android.os.AsyncTask;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.utils.AppConfig;

/**
 * @ClassName: VideoLoadTask
 * @Description: 视频请求任务
 */
class VideoLoadTask extends AsyncTask<Void, Void, Void> {
    final NetworkVideoFragment instance;
    private boolean showProgress;

    public VideoLoadTask(NetworkVideoFragment instance, boolean showProgress) {
        super();
        this.instance = instance;
        this.showProgress = showProgress;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (showProgress) {
            // 显示加载进度并发送获取视频数据请求
            instance.taskHandler.removeMessages(10);
            instance.taskHandler.sendEmptyMessage(10);
            NetworkService.startFileListRequest();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        if (showProgress) {
            instance.listView.onRefreshComplete();
        }
        AppConfig.isPhotoTaken = false;
        instance.adapter.setBoxFileGroups(instance.filesByDate);
    }

}
