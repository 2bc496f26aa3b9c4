/*
 * Opens a yellow page category screen for the tapped item. The position indexes the activity's
 * categoryTypeList directly.
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.yellowpage.YellowPageAllTypeActivity;
import com.ralnevio.yuewuhe.activity.yellowpage.YellowPageSpecificActivity;
import com.ralnevio.yuewuhe.data.home.AppYellowPageCategoryEntity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class YellowPageCategoryItemClickListener implements AdapterView.OnItemClickListener {
	
	final YellowPageMainActivity activity;	
	YellowPageCategoryItemClickListener(YellowPageMainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//条目点击监听
		AppYellowPageCategoryEntity itemData = activity.categoryTypeList.get(position);
		// Id 0 opens YellowPageAllTypeActivity without extras. Any other id passes the whole
		// entity as a Serializable under the key yellow_item_data to YellowPageSpecificActivity.
		if(itemData.getId()==0){//全部分类
			IntentUtils.startActivity(activity.mContext, YellowPageAllTypeActivity.class);
		}else{//具体分类
			Bundle bundle = new Bundle();
			bundle.putSerializable("yellow_item_data", itemData);
			IntentUtils.startActivity(activity.mContext, YellowPageSpecificActivity.class,bundle);
		}
	}
}
