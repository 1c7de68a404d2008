package com.valrira.smarteye.dvr;

import android.os.AsyncTask;

import com.valrira.smarteye.connect.NetworkService;
import com.valrira.smarteye.utils.AppConfig;
import com.valrira.smarteye.utils.ConfigStore;
import com.valrira.smarteye.utils.StorageUtils;

/**
 * @ClassName: PicLoadTask
 * @Description: 图片请求任务
 */
class PicLoadTask extends AsyncTask<Void, Void, Void> {
    final NetworkPicFragment instance;
    /**
     * @Fields clearCache 是否清除缓存数据并重新请求
     */
    private boolean clearCache;

    public PicLoadTask(NetworkPicFragment instance, boolean clearCache) {
        super();
        this.instance = instance;
        this.clearCache = clearCache;
    }

    /**
     * With clearCache, on a worker thread: empties the thumbnail directory, has the main thread
     * drop the grouped data (ahead of the answer), then asks the device again.
     */
    @Override
    protected Void doInBackground(Void... params) {
        if (clearCache) {
            // 清除无效数据
            StorageUtils.deleteDirectoryContents(ConfigStore.getInstance().getThumbnailFilePath());
            instance.handler.post(() -> { instance.dateKeys = null; instance.fileMap = null; });
            NetworkService.requestPhotoThumbnails();
        }
        return null;
    }

    /**
     * Runs on the UI thread and ends the pull-to-refresh only when clearCache was set. The adapter
     * gets fileMap as it is now, which can be null after a clear.
     */
    @Override
    protected void onPostExecute(Void param) {
        if (clearCache) {
            instance.listView.onRefreshComplete();
        }
        AppConfig.isPhotoTaken = false;
        instance.adapter.setPicGroups(instance.fileMap);
    }

}
