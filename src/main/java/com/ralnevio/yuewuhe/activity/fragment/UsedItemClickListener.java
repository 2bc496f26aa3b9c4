/*
 * Opens the used-goods detail screen for a tapped favourite item.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.UsedDetailActivity;

class UsedItemClickListener implements AdapterView.OnItemClickListener {

	final CollectUsedFragment usedFragment;

	UsedItemClickListener(CollectUsedFragment fragment) {
		this.usedFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带有下拉刷新头部,位置需减一
		Intent intent = new Intent(usedFragment.mContext, UsedDetailActivity.class);
		// The detail screen reads the item id from the "intent.detailId" extra. For example,
		// position 1 maps to mDataList index 0.
		intent.putExtra("intent.detailId", usedFragment.mDataList.get(position - 1).getId());
		usedFragment.mContext.startActivity(intent);
	}
}
