/*
 * Main-thread reaction to DownloadThread's result for UpdateService. what 0 turns the ongoing
 * notification into a dismissable failure notice. what 1 turns it into a success notice that opens
 * the downloaded APK when tapped, and it also launches the installer at once. Both cases then stop
 * the service.
 */
package com.ralnevio.yuewuhe.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.R;

class UpdateHandler extends Handler {

	final UpdateService service;

	UpdateHandler(UpdateService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 下载失败
		case 0:
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notification.setLatestEventInfo(service, service.appName,
					"下载失败", null);
			// Uses the same id as the progress notification, so the existing entry is replaced
			// rather than a second one being added.
			service.notificationManager.notify(
					R.layout.cs_download_notification_item,
					service.notification);
			service.stopSelf();
			break;
		// 下载成功
		case 1:
			Uri uri = Uri.fromFile(UpdateService.apkFile);
			Intent localIntent = new Intent("android.intent.action.VIEW");
			localIntent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			service.pendingIntent = PendingIntent.getActivity(service, 0,
					localIntent, 0);
			service.notification.flags = Notification.FLAG_AUTO_CANCEL;
			service.notification.setLatestEventInfo(service, service.appName,
					"下载成功", service.pendingIntent);
			service.notificationManager.notify(
					R.layout.cs_download_notification_item,
					service.notification);
			service.openApk();
			service.stopSelf();
			break;
		}
	}

}
