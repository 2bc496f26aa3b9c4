/*
 * Runnable that requests a page of the house list using the activity's filter fields as they are
 * when it runs: page, rent range, room, hall and identity, with null as the second argument.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.data.helper.HouseRequestHelper;

class HouseListLoader implements Runnable {
	final HouseListActivity activity;

	HouseListLoader(HouseListActivity activity) {
		this.activity = activity;
	}

	public void run() {
		HouseRequestHelper.getHouseList(activity, null, activity.page, activity.maxRent, activity.minRent, activity.room,
				activity.hall, activity.identity, activity.room, activity.identity);
	}
}
