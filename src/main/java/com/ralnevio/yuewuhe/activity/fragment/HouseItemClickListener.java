package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.HouseDetailActivity;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;

class HouseItemClickListener implements AdapterView.OnItemClickListener {
 
	final CollectHouseFragment houseFragment;
	
	HouseItemClickListener(CollectHouseFragment fragment){
		this.houseFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  	// Opens HouseDetailActivity for the tapped row and passes the house id under
  	// "intent.detailId".
  	Intent intent = new Intent(houseFragment.mContext, HouseDetailActivity.class);
  	// The adapter position is shifted down by one to index mDataList; for example, position 3
  	// reads element 2, so position 0 has no matching entry.
  	intent.putExtra("intent.detailId", ((HouseListItemBean) houseFragment.mDataList.get(position - 1)).getId());
  	houseFragment.mContext.startActivity(intent);
  }
}
