/*
 * Maps clicks on ForumPostMainActivity's four filter views to select types 1 to 4. The fourth also
 * opens conditionPop as a drop-down.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.R;

class ScreenFilterClickListener implements View.OnClickListener {
	final ForumPostMainActivity activity;

	ScreenFilterClickListener(ForumPostMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Ids outside the four cases do nothing.
		switch (v.getId()) {
		case R.id.rlayout_newest:
			activity.setSelectType(1);
			break;
		case R.id.rlayout_red:
			activity.setSelectType(2);
			break;
		case R.id.rlayout_essence:
			activity.setSelectType(3);
			break;
		case R.id.rlayout_screen:
			activity.setSelectType(4);
			// The popup anchors below postTypeLayout when it is visible, and below viewHead1
			// otherwise.
			if (activity.postTypeLayout.getVisibility() == View.VISIBLE) {
				activity.conditionPop.showAsDropDown(activity.postTypeLayout);
			} else {
				activity.conditionPop.showAsDropDown(activity.viewHead1);
			}
			break;
		}

	}
}
