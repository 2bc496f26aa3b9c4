/*
 * Listens for the local location broadcast and copies its stop flag and user id into
 * LocationPostService. A true stop flag stops the service, and the service's onDestroy then
 * unregisters this receiver.
 */
package com.ralnevio.yuewuhe.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocationReceiver extends BroadcastReceiver {

	final LocationPostService service;

	LocationReceiver(LocationPostService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (intent.getAction().equals("csl.delivery.post.location.action")) {
				service.stopService = intent.getBooleanExtra("stop_service",
						false);
				service.usedId = intent.getStringExtra("used_id");
				if (service.stopService) {
					service.stopSelf();
				}
			}
		}
	}

}
