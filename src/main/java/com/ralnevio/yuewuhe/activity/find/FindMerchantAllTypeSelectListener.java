/*
 * Sends a merchant type choice back to the calling screen: the selected parent and child types go
 * into a result Intent under "parent" and "child", and the activity then finishes.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.Intent;

import com.ralnevio.yuewuhe.adapter.find.OnMerchantTypeSelectedListener;
import com.ralnevio.yuewuhe.data.find.MearchShopType;
import com.ralnevio.yuewuhe.data.find.MearchShopType.MearchShopChildType;

class FindMerchantAllTypeSelectListener implements
		OnMerchantTypeSelectedListener {

	final FindMerchantAllTypeActivity activity;
	FindMerchantAllTypeSelectListener(FindMerchantAllTypeActivity activity){
		this.activity=activity;
	}
	@Override
	public void onTypeSelected(MearchShopType shoptype, MearchShopChildType shopChildType) {
		Intent intent=new Intent(activity,FindShopMenuFragment.class);
		intent.putExtra("parent",shoptype);
		intent.putExtra("child",shopChildType);
		// The caller's onActivityResult must match result code 2010. setResult must run before
		// finish() so the result is delivered.
		activity.setResult(2010, intent);
		activity.finish();
	}

}
