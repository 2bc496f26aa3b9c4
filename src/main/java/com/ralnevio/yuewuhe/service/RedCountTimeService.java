/*
 * Keeps one RedCountThread alive while the service is started, and stops it on destroy after
 * clearing the cached red count entry. onCreate builds the broadcast intent that the thread sends
 * each second.
 */
package com.ralnevio.yuewuhe.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralnevio.yuewuhe.cache.CacheHelper;

public class RedCountTimeService extends Service {

	private RedCountThread countThread;
	Intent countIntent;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		countIntent = new Intent("chance.app.count.time.broadcast");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CacheHelper.remove("CAHCE_RED_COUNT");
		if (countThread != null) {
			countThread.setRunning(false);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new start spawns a thread only when none exists or the previous one was told to stop.
		if (countThread == null || !countThread.running) {
			countThread = new RedCountThread(this);
			countThread.start();
		}
		return Service.START_REDELIVER_INTENT;
	}

}
