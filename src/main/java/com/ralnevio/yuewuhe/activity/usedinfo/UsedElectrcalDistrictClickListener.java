/*
 * Handles a tap in the district list of the used-goods filter popup. It stores the chosen district
 * on the activity, closes the popup, shows a progress dialog and reloads the listing with
 * pullDownGetData.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.view.View;
import android.widget.AdapterView;

class UsedElectrcalDistrictClickListener implements AdapterView.OnItemClickListener
{
	final UsedElectrcalActivity activity;

	UsedElectrcalDistrictClickListener(UsedElectrcalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// districtPosition keeps the chosen row, and district_id becomes the filter that the
		// reload sends.
		activity.districtPosition = position;
		activity.mHoseArea.setText(activity.districtList.get(position).getName());
		activity.district_id = (activity.districtList.get(position).getId());
		activity.mUsedPopupWindow.dismiss();
		activity.showProgressDialog();
		activity.pullDownGetData();
	}
}
