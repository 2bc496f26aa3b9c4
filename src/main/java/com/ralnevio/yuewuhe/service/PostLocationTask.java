/*
 * One posting round for LocationPostService. When the network is available, it posts and
 * reschedules itself 60 s later; otherwise the chain ends until the next start command.
 */
package com.ralnevio.yuewuhe.service;

import com.ralnevio.yuewuhe.utils.MiscUtils;

class PostLocationTask implements Runnable {

	final LocationPostService service;

	PostLocationTask(LocationPostService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (MiscUtils.isNetworkAvailable(service.getApplicationContext())) {
			service.postLocation();
			service.handler.postDelayed(this, 60000L);
		}
	}

}
