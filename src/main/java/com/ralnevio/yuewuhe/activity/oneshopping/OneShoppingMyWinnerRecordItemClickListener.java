/*
 * On a tap in the user's winner record list, opens the product detail screen for the tapped
 * record, passing its product id as "id" and its term id as "term_id".
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingMyWinnerRecordeBean;

class OneShoppingMyWinnerRecordItemClickListener implements AdapterView.OnItemClickListener{

	final OneShoppingMyWinnerRecordActivity activity;
	
	OneShoppingMyWinnerRecordItemClickListener(OneShoppingMyWinnerRecordActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions are one ahead of list indices here: row 1 reads element 0 of oneEndList.
		OneShoppingMyWinnerRecordeBean mData = (OneShoppingMyWinnerRecordeBean) activity.oneEndList.get(position - 1);
		Intent mIntent = new Intent(activity, OneShoppingDetailActivity.class);
		mIntent.putExtra("id", mData.getProd_id());
		mIntent.putExtra("term_id",  mData.getTerm_id());
		activity.startActivity(mIntent);
	}  
}
