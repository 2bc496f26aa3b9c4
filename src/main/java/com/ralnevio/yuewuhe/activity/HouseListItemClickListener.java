/*
 * Opens the detail screen for a tapped house and passes the house's ID as the intent.detailId
 * extra.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.house.HouseListItemBean;

class HouseListItemClickListener implements AdapterView.OnItemClickListener {

	final HouseListActivity activity;

	HouseListItemClickListener(HouseListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For example, tapping the first house row gives position 1, which reads houseInfoList
		// index 0, because position 0 is the refresh header.
		Intent intent = new Intent(activity.mActivity,
				HouseDetailActivity.class);
		// 列表带有下拉刷新头部,位置需减一
		intent.putExtra("intent.detailId",
				((HouseListItemBean) activity.houseInfoList.get(position-1)).getId());
		activity.startActivity(intent);
	}

}
