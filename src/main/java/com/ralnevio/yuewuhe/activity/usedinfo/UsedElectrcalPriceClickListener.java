/*
 * Handles a tap in the price list of the filter popup. It shows the range title and copies that
 * range's bounds into the activity. It then closes the popup and reloads the listing with the new
 * bounds.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.view.View;
import android.widget.AdapterView;

class UsedElectrcalPriceClickListener implements AdapterView.OnItemClickListener
{
	final UsedElectrcalActivity activity;

	UsedElectrcalPriceClickListener(UsedElectrcalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.pricePosition = position;
		activity.mHoseMoey.setText(activity.rentList.get(position).getTitle());
		// Both bounds come from the same rentList entry, so maxPrice and minPrice always describe
		// one range from that list.
		activity.maxPrice = (activity.rentList.get(position).getMaxRent());
		activity.minPrice = (activity.rentList.get(position).getMinRent());
		activity.mUsedPopupWindow.dismiss();
		activity.showProgressDialog();
		activity.pullDownGetData();
	}
}
