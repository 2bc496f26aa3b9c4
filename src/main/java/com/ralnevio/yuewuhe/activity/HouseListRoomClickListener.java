/*
 * Applies a room-type filter picked from the popup. It closes the popup, records roomTypeSelPos,
 * updates the label, stores the entry's ID in room, and reloads from page 0 behind a progress
 * dialog.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.house.HouseSortEntity;

class HouseListRoomClickListener implements AdapterView.OnItemClickListener {
	final HouseListActivity activity;

	HouseListRoomClickListener(HouseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.myPopupWindow.dismiss();
		activity.roomTypeSelPos = position;
		// Row 0 shows defaultRoomLabel instead of its name, but its ID is still stored as the room
		// filter.
		if (position == 0)
			activity.house_sort_room_tv.setText(activity.defaultRoomLabel);
		else
			activity.house_sort_room_tv.setText(((HouseSortEntity) activity.roomList.get(position))
					.getName());
		activity.room = ((HouseSortEntity) activity.roomList.get(position)).getId();
		activity.page = 0;
		activity.showProgressDialog();
		activity.getHouseListData();
	}
}
