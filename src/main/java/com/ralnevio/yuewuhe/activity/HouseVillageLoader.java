/*
 * Runnable that requests the village list for page, read when it runs, with an empty string as the
 * second argument.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.data.helper.HouseRequestHelper;

class HouseVillageLoader implements Runnable {
	final HouseVillageActivity activity;

	HouseVillageLoader(HouseVillageActivity activity) {
		this.activity = activity;
	}

	public void run() {
		HouseRequestHelper.getVillageList(activity, "", activity.page);
	}
}
