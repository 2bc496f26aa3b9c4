/*
 * Background thread that loads the room-type options into roomList and then posts message 102, so
 * HouseListHandler puts them in sortAdapter.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.utils.HouseRentUtils;

class HouseListRoomLoader extends Thread {
	final HouseListActivity activity;

	HouseListRoomLoader(HouseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.roomList = HouseRentUtils.getRoomList(activity.mContext);
		activity.mHandler.sendEmptyMessage(102);
	}
}
