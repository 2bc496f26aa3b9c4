/*
 * Receives the loaders' completion messages and gives each loaded list to its adapter: 101 fills
 * the rent adapter, and 102 and 103 fill the shared sort adapter.
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Handler;
import android.os.Message;

class HouseListHandler extends Handler {
	final HouseListActivity activity;

	HouseListHandler(HouseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			activity.rentListAdapter.setItems(activity.rentList);
			break;
		case 102:
			activity.sortAdapter.setItems(activity.roomList);
			break;
		case 103:
			// Since 102 and 103 both set sortAdapter, the message that arrives last decides what
			// it shows.
			activity.sortAdapter.setItems(activity.fromList);
		}
	}

}
