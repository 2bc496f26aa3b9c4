/*
 * Toggles an equipment feature on the publish form when its grid cell is tapped. The entity's flag
 * flips between "1" and "0", and its ID is added to or removed from equiIds.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.adapter.HouseFeatureAdapter;
import com.ralnevio.yuewuhe.data.home.AppHouseEquipmentEntity;

class HousePublishEquipmentClickListener implements AdapterView.OnItemClickListener {
	final HousePublishActivity activity;
	final HouseFeatureAdapter adapter;
	HousePublishEquipmentClickListener(HousePublishActivity activity,HouseFeatureAdapter adapter){
		this.activity = activity;
		this.adapter = adapter;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		AppHouseEquipmentEntity entity = (AppHouseEquipmentEntity) activity.equipment.get(position);
		// A null flag or any value other than "1" counts as unselected, so the first tap on a cell
		// always selects it.
		if(entity.getFlag() == null||!entity.getFlag().equals("1")){
			entity.setFlag("1");
			activity.equiIds.add(entity.getId());
		}else{
			entity.setFlag("0");
			for(int i = 0; i < activity.equiIds.size(); i++){
				if(entity.getId() == activity.equiIds.get(i)){
					activity.equiIds.remove(i);
				}
			}
		}
		// The adapter redraws every cell so that the changed flag shows.
		adapter.notifyDataSetChanged();
	}

}
