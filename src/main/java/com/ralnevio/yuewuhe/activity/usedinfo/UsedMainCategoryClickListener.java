/*
 * Routes a tap on the main screen's category grid: id "0" opens the list of all types, and any
 * other id opens the filtered listing with the tapped category.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class UsedMainCategoryClickListener implements AdapterView.OnItemClickListener
{
	final UsedMainActivity activity;

	UsedMainCategoryClickListener(UsedMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		AppUsedSortEntity entity = activity.soreCategoryList.get(position);
		// The "0" entry shows every type, so it goes to UsedAllTypeActivity, not to a filtered
		// listing.
		if ("0".equals(entity.getId()))
		{
			IntentUtils.startActivity(activity.mContext, UsedAllTypeActivity.class);
		} else
		{
			Bundle bundle = new Bundle();
			// The whole entity goes under "COME_IN_MAIN_TYPE" so the listing screen can read the
			// starting category.
			bundle.putSerializable("COME_IN_MAIN_TYPE", entity);
			IntentUtils.startActivity(activity.mContext, UsedElectrcalActivity.class, bundle);
		}
	}

}
