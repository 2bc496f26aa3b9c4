/*
 * Background thread that loads the "from" filter options into fromList and then posts message 103,
 * so HouseListHandler fills the sort adapter on the handler's thread.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.utils.HouseRentUtils;

class HouseListFromLoader extends Thread {
	final HouseListActivity activity;
	
	HouseListFromLoader(HouseListActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.fromList = HouseRentUtils.getFromList(activity.mContext);
		activity.mHandler.sendEmptyMessage(103);
	}
}
