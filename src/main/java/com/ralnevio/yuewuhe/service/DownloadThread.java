/*
 * Runs UpdateService.downloadFile off the main thread and reports to the service's handler: what 1
 * when a positive byte count came back, what 0 when any exception was thrown.
 */
package com.ralnevio.yuewuhe.service;

import android.os.Message;

class DownloadThread extends Thread {

	final UpdateService service;

	DownloadThread(UpdateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Message message = new Message();
		try {
			long downloadSize = service.downloadFile(
					UpdateService.downloadUrl,
					UpdateService.apkFile.toString());
			if (downloadSize > 0) {
				message.what = 1;
				service.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = 0;
			service.handler.sendMessage(message);
		}
	}
}
