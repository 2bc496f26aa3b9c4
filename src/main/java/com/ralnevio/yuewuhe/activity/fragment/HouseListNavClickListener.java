/*
 * Starts HouseListActivity from the fragment's host activity, then finishes that host so it is
 * removed from the back stack.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.HouseListActivity;

class HouseListNavClickListener implements View.OnClickListener {
 
	final CollectHouseFragment houseFragment;
	
	HouseListNavClickListener(CollectHouseFragment fragment){
		this.houseFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(houseFragment.mActivity, HouseListActivity.class);
        houseFragment.mActivity.startActivity(intent);
        houseFragment.mActivity.finish();
	}
}
