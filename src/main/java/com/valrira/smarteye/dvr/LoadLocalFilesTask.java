/*
 * Loads local videos for LocalhostVideoFragment off the main thread. After a one-second pause, the
 * worker thread rescans storage if refresh is set. The main thread then ends the pull-to-refresh,
 * clears the shared photo flag and sends message 1 so the fragment shows the result.
 */
package com.valrira.smarteye.dvr;

import android.os.AsyncTask;

import com.valrira.smarteye.utils.AppConfig;

class LoadLocalFilesTask extends AsyncTask<Void, Void, Void>
{
    final LocalhostVideoFragment fragment;
    private boolean refresh;

    public LoadLocalFilesTask(LocalhostVideoFragment fragment, boolean refresh)
    {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try {
            // An interruption is only logged, and the load still runs.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (refresh) {
            fragment.loadFiles();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v)
    {
        if (refresh) {
            fragment.listView.onRefreshComplete();
        }

        AppConfig.isPhotoTaken = false;
        fragment.handler.sendEmptyMessage(1);
    }
}
