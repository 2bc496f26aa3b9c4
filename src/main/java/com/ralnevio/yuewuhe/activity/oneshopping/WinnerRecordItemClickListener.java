/*
 * Opens the detail screen for a tapped past-draw row, passing the activity's product id together
 * with that row's term id.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingWinnerRecordeBean;

/**
 * 往期揭晓的一期：打开该期详情
 */
class WinnerRecordItemClickListener implements AdapterView.OnItemClickListener {

	final OneShoppingWinnerRecordActivity activity;

	WinnerRecordItemClickListener(OneShoppingWinnerRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 含下拉刷新的头部
		OneShoppingWinnerRecordeBean bean = activity.oneEndList.get(position - 1);
		// The product id is the same for every row and only term_id varies, e.g. position 3 reads
		// oneEndList index 2.
		Intent intent = new Intent(activity, OneShoppingDetailActivity.class);
		intent.putExtra("id", activity.proId);
		intent.putExtra("term_id", bean.getTerm_id());
		activity.startActivity(intent);
	}
}
