/*
 * Background thread that loads the rent range options into rentList and then posts message 101, so
 * HouseListHandler passes them to rentListAdapter.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.utils.HouseRentUtils;

class HouseListRentLoader extends Thread {
	final HouseListActivity activity;

	HouseListRentLoader(HouseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.rentList = HouseRentUtils.getRentList(activity);
		activity.mHandler.sendEmptyMessage(101);
	}

}
