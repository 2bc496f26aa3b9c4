/*
 * Loads province data through the application object inside AsyncTask.doInBackground, so the work
 * runs off the main thread, and returns no result.
 */
package com.ralnevio.yuewuhe;

import android.os.AsyncTask;

/**
 * 加载要国家和地区数据
 */
class PreloadTask extends AsyncTask<Void,Void,Void>{
    final SplashActivity activity;
    PreloadTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        activity.mAppcation.loadProvinces();
        return null;
    }
}
