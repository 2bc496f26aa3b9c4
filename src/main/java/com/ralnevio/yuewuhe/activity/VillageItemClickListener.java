/*
 * Returns the tapped village from the activity's villageList to the caller as a VILLAGE_OBJ extra
 * with result code VILLAGE_FLAG, then closes the picker screen.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.house.HouseVillageBean;

class VillageItemClickListener implements AdapterView.OnItemClickListener {
	final HouseVillageActivity activity;

	VillageItemClickListener(HouseVillageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带有下拉刷新头部,位置需减一
		int index = position - 1;
		// A tap on the header gives index -1 and is ignored; any position past the end of the list
		// is ignored too, so get never goes out of range.
		if (index < 0 || index >= activity.villageList.size()) {
			return;
		}
		HouseVillageBean village = activity.villageList.get(index);
		Intent intent = new Intent();
		intent.putExtra(HouseVillageActivity.VILLAGE_OBJ, village);
		// 发布页按结果码区分选择页，小区为 500
		activity.setResult(HouseVillageActivity.VILLAGE_FLAG, intent);
		activity.finish();
	}
}
