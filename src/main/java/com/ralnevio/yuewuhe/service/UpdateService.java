/*
 * Downloads an APK from a URL given in the start intent into a fixed folder on external storage
 * and shows progress in a custom notification. onStartCommand reads the app name and URL, and
 * prepareDownloadFile sets up the target file and the downloading flag. The notification is built
 * before DownloadThread calls downloadFile on a background thread. That order matters, because
 * downloadFile updates remoteViews and notificationManager, which exist only after
 * showDownloadNotification. UpdateHandler receives the outcome and stops the service.
 */
package com.ralnevio.yuewuhe.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralnevio.yuewuhe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	/** 通知系统服务 */
	NotificationManager notificationManager;
	/** 通知对象 */
	Notification notification;
	PendingIntent pendingIntent;

	/** 远程显示的View的操作类 */
	private RemoteViews remoteViews;
	/** 下载apk文件目录 */
	public static File downloadDir = null;
	/**
	 * Static so that DownloadThread and UpdateHandler can read the target file directly; set by
	 * prepareDownloadFile.
	 */
	public static File apkFile = null;
	/** 下载标记 */
	public static boolean downloading = false;
	/** 下载地址 */
	static String downloadUrl;
	/** 应用名称 */
	String appName;

	/**
	 * When external storage is not mounted, or the empty file cannot be created, downloading ends
	 * up false; onStartCommand then shows a toast and stops.
	 */
	public static void prepareDownloadFile(String appName) {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			downloading = true;
			downloadDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "com.ralnevio.yuewuhe/Download");
			apkFile = new File(downloadDir + "/" + appName + ".apk");
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}
			if (!apkFile.exists()) {
				try {
					apkFile.createNewFile();
				} catch (IOException e) {
					downloading = false;
					e.printStackTrace();
				}
			}
		} else {
			downloading = false;
		}

	}

	/**
	 * Created during service construction on the main thread, so DownloadThread's messages are
	 * handled on that thread.
	 */
	final Handler handler = new UpdateHandler(this);

	// 打开APK程序
	final void openApk() {
		Uri uri = Uri.fromFile(apkFile);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as after a system restart, carries nothing to download, so this start is
		// stopped and not recreated.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		appName = intent.getStringExtra("Key_App_Name");
		downloadUrl = intent.getStringExtra("Key_Down_Url");
		prepareDownloadFile(appName);
		if (downloading) {
			showDownloadNotification();
			startDownloadThread();
		} else {
			Toast.makeText(this, "插入卡", Toast.LENGTH_SHORT).show();
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public long downloadFile(String url, String filePath) throws Exception {
		URL myURL = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		int fileSize = conn.getContentLength();
		if (conn.getResponseCode() == 404) {
			throw new Exception("fail!");
		}
		InputStream is = null;
		long total = 0;
		FileOutputStream fos = null;
		try {
			is = conn.getInputStream();
			fos = new FileOutputStream(filePath, false);
			byte[] buf = new byte[1024];
			int ch = -1;
			int percent = 0;
			while ((ch = is.read(buf)) != -1) {
				fos.write(buf, 0, ch);
				total += ch;
				// The bar moves in 3% steps. The first chunk always shows 3%, and later chunks add
				// 3 once the real ratio is at least 3 points past the shown value. For a
				// 100000-byte file read in 1024-byte chunks, at 6144 bytes the ratio is 6, and 6 -
				// 3 >= 3, so percent becomes 6.
				if (percent == 0 || (int) (total * 100 / fileSize) - 3 >= percent) {
					percent += 3;
					remoteViews
							.setTextViewText(R.id.notificationPercent, percent
									+ "%");
					remoteViews.setProgressBar(R.id.notificationProgress, 100,
							percent, true);
					notification.contentView = remoteViews;
					notificationManager.notify(
							R.layout.cs_download_notification_item, notification);
				}
			}
		} finally {
			// Nested finally blocks close the file, then the stream, then disconnect, so a failing
			// close still lets the later steps run.
			try {
				if (fos != null) {
					fos.close();
				}
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} finally {
					conn.disconnect();
				}
			}
		}
		return total;
	}

	public void startDownloadThread() {
		new DownloadThread(this).start();
	}

	public void showDownloadNotification() {
		notification = new Notification(R.drawable.ic_launcher, appName + "正在下载",
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.cs_download_notification_item);
		remoteViews.setTextViewText(R.id.notificationTitle, appName + "正在下载");
		remoteViews.setTextViewText(R.id.notificationPercent, 0 + "%");
		remoteViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
		notification.contentView = remoteViews;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(R.layout.cs_download_notification_item,
				notification);
	}

}
