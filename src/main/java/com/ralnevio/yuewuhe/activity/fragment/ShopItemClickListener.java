/*
 * Opens the merchant home page for a tapped favourite shop, passing that shop's id in a Bundle
 * under the "shop_id" key.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.find.FindMerchantMainActivity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

/**
 * 点击收藏的商家，进入商家主页。
 */
class ShopItemClickListener implements AdapterView.OnItemClickListener {
	final CollectShopFragment fragment;

	ShopItemClickListener(CollectShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表带下拉刷新头部，位置减一才是数据下标
		int index = position - 1;
		// Position 0 is the header, so the index is -1 and the tap is ignored; position 3 maps to
		// mDataList index 2. Any position past the end of the list is dropped too.
		if (index < 0 || index >= fragment.mDataList.size()) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("shop_id", fragment.mDataList.get(index).shopid);
		IntentUtils.startActivity(fragment.mContext, FindMerchantMainActivity.class, bundle);
	}
}
