/*
 * On a tap in the all-records fragment's list, opens the product detail screen for the tapped
 * purchase record.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyAddRecordBean;

class OneShoppingRecordAllItemClickListener implements AdapterView.OnItemClickListener{
	
	final OneShoppingORecordAllFragment fragment;
	
	OneShoppingRecordAllItemClickListener(OneShoppingORecordAllFragment fragment) {
		this.fragment=fragment;
	}

	/**
	 * listView的item点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 1 maps to element 0 of mRecordList because the position is shifted down by one.
		OneShopMyAddRecordBean data = (OneShopMyAddRecordBean) fragment.mRecordList.get(position - 1);
		Intent mIntent = new Intent(fragment.mContext, OneShoppingDetailActivity.class);
		// Both ids are converted with String.valueOf, so the detail screen receives them as string
		// extras.
		mIntent.putExtra("id", String.valueOf(data.prod_id));
		mIntent.putExtra("term_id", String.valueOf(data.term_id));
		fragment.startActivity(mIntent);
	}
}
