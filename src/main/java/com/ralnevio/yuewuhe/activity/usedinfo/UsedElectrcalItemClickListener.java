/*
 * Opens the detail screen for the tapped row of the used-goods listing, passing that item's id
 * under "intent.detailId".
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.UsedDetailActivity;

class UsedElectrcalItemClickListener implements AdapterView.OnItemClickListener
{
	final UsedElectrcalActivity activity;

	UsedElectrcalItemClickListener(UsedElectrcalActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(activity.mActivity, UsedDetailActivity.class);
		// The adapter position runs one ahead of mUselist, so row 1 maps to index 0 of the list.
		intent.putExtra("intent.detailId", activity.mUselist.get(position - 1).getId());
		activity.startActivity(intent);
	}

}
