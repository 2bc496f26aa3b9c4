/*
 * A Runnable that fills the activity's rentList, the price ranges that the price click listener
 * reads.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import com.ralnevio.yuewuhe.utils.HouseRentUtils;

class UsedElectrcalRentLoader implements Runnable
{
	final UsedElectrcalActivity activity;

	UsedElectrcalRentLoader(UsedElectrcalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.rentList = HouseRentUtils.getHouseRentList(activity.mContext);
	}
}
