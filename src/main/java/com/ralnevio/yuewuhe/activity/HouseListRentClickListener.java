/*
 * Applies a rent filter picked from the popup. It closes the popup, records rentSelPos, updates
 * the label, copies the entry's minimum and maximum rent into the activity, and reloads from page
 * 0 behind a progress dialog.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.house.HouseRentEntity;

class HouseListRentClickListener implements AdapterView.OnItemClickListener {
	final HouseListActivity activity;

	HouseListRentClickListener(HouseListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.myPopupWindow.dismiss();
		activity.rentSelPos = position;
		// Row 0 shows defaultRentLabel instead of its own title, yet its rent bounds are still
		// applied below.
		if (position == 0)
			activity.house_sort_rent_tv.setText(activity.defaultRentLabel);
		else
			activity.house_sort_rent_tv.setText(((HouseRentEntity) activity.rentList.get(position))
					.getTitle());
		activity.maxRent = ((HouseRentEntity) activity.rentList.get(position)).getMaxRent();
		activity.minRent = ((HouseRentEntity) activity.rentList.get(position)).getMinRent();
		// Paging restarts at 0 because the filter changed.
		activity.page = 0;
		activity.showProgressDialog();
		activity.getHouseListData();
	}
}
