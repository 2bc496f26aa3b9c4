/*
 * Applies a "from" filter picked from the popup. It closes the popup, records fromPos, updates the
 * label, stores the entry's ID in identity, and reloads from page 0 behind a progress dialog.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.house.HouseSortEntity;

class HouseSortFromClickListener implements AdapterView.OnItemClickListener {
	final HouseListActivity activity;

	HouseSortFromClickListener(HouseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.myPopupWindow.dismiss();
		activity.fromPos = position;
		// Row 0 shows defaultFromLabel instead of its name, but its ID is still stored as
		// identity.
		if (position == 0)
			activity.house_sort_from_tv.setText(activity.defaultFromLabel);
		else
			activity.house_sort_from_tv
					.setText(((HouseSortEntity) activity.fromList.get(position)).getName());
		activity.identity = ((HouseSortEntity) activity.fromList.get(position)).getId();
		activity.page = 0;
		activity.showProgressDialog();
		activity.getHouseListData();
	}
}
