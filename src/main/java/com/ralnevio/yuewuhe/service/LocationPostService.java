/*
 * Background service that posts the current LocationCoords latitude and longitude for a user id
 * about once a minute. Each start command stores the id and schedules PostLocationTask on the
 * service handler after 60 s, and the task reschedules itself while the network is up. A local
 * broadcast handled by LocationReceiver can replace the id or stop the service. onDestroy drops
 * pending posts and unregisters the receiver.
 */
package com.ralnevio.yuewuhe.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.helper.CommonRequestHelper;

public class LocationPostService extends Service {
	/** 是否停止上传线路定位,默认值为false */
	boolean stopService = false;
	String usedId;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** 用于线路定位的广播 */
	private LocalBroadcastManager localBroadcastManager;
	/** 定位广播消息接收定位 */
	private BroadcastReceiver receiver;
	/** 线路信息上传本地Handler */
	Handler handler;
	/** 线路上传时间间隔,单位毫秒 */
	private final long postInterval = 60000;
	/** 线路信息上传任务 */
	private Runnable postTask;

	public LocationPostService() {
		handler = new LocationPostHandler(this);
		postTask = new PostLocationTask(this);
		receiver = new LocationReceiver(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("csl.delivery.post.location.action");
		localBroadcastManager.registerReceiver(receiver, filter);
	}

	final void postLocation() {
		// A blank id skips the request, but the task still reschedules, so posting resumes once an
		// id arrives.
		if (!StringUtils.isBlank(usedId)) {
			CommonRequestHelper.locationPost(getApplicationContext(), usedId,
					LocationCoords.latitude + "", LocationCoords.longitude + "",
					handler);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		localBroadcastManager.unregisterReceiver(receiver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			usedId = intent.getStringExtra("used_id");
			stopService = intent.getBooleanExtra("stop_service", false);
			handler.postDelayed(postTask, postInterval);
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
