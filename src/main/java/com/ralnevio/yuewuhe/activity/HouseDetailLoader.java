/*
 * Runnable that asks HouseRequestHelper for the detail of houseId at page, reading both fields
 * when it runs, not when it is built.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.data.helper.HouseRequestHelper;

class HouseDetailLoader implements Runnable{
	final HouseDetailActivity activity;
	
	HouseDetailLoader(HouseDetailActivity activity){
		this.activity = activity;
	}
	public void run() {
		HouseRequestHelper.getHouseDetail(activity, activity.houseId,
				activity.page);
	}
}
