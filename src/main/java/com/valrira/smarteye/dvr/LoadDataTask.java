/*
 * Reloads the local picture list off the main thread. The background step waits one second and
 * then calls the fragment's loadData. Back on the main thread it ends the list's refresh state and
 * sends message 1, so the fragment's handler shows the new data.
 */
package com.valrira.smarteye.dvr;

import android.os.AsyncTask;
import android.util.Log;

class LoadDataTask extends AsyncTask<Void, Void, Void> {
    final LocalhostPicFragment owner;

    LoadDataTask(LocalhostPicFragment localhostPicFragment) {
        this.owner = localhostPicFragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadFiles(params);
    }

    protected Void loadFiles(Void... params) {
        Log.e("LocalhostPic", "GetDataTask");
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        owner.loadData();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }

    protected void onLoadFinished(Void result) {
        // 展示数据
        owner.picList.onRefreshComplete();
        owner.handler.sendEmptyMessage(1);
    }
}
