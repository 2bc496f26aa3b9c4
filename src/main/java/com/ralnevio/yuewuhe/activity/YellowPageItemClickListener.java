/*
 * Opens YellowPageDetailActivity for a tapped yellow page row, passing the entry's shop id as a
 * string extra named shop_id.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class YellowPageItemClickListener implements AdapterView.OnItemClickListener {
	final YellowPageMainActivity activity;
	YellowPageItemClickListener(YellowPageMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 and 1 are ignored. Position 2 maps to index 0 of mYellowPageDataList, and
		// position 5 maps to index 3.
		if (position < 2) {
			return;
		}
		Intent it = new Intent(activity.mActivity, YellowPageDetailActivity.class);
		//注意这里,position需要减去2
		it.putExtra("shop_id", ""+activity.mYellowPageDataList.get(position-2).getShopid());
		activity.startActivity(it);
	}
}
