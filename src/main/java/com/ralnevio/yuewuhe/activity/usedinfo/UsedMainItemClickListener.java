/*
 * Opens the detail screen for a tapped item in the main used-goods list, passing its id under
 * "intent.detailId".
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.UsedDetailActivity;

class UsedMainItemClickListener implements AdapterView.OnItemClickListener
{
	final UsedMainActivity activity;

	UsedMainItemClickListener(UsedMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The first two adapter rows are not items, so taps on them do nothing.
		if (position < 2)
		{
			return;
		}
		Intent intent = new Intent(activity.mActivity, UsedDetailActivity.class);
		// Subtracting 2 maps adapter position 2 to index 0 of usedInfoList.
		intent.putExtra("intent.detailId", activity.usedInfoList.get(position - 2).getId());
		activity.startActivity(intent);
	}

}
