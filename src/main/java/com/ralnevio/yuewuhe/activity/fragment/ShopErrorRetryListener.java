/*
 * Shows the fragment's progress dialog and then asks it to reload, so a tap on the empty page's
 * retry button gives visible feedback.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;

/**
 * 收藏的商家为空或加载失败时，空页面按钮重新加载第一页。
 */
class ShopErrorRetryListener implements View.OnClickListener {
	final CollectShopFragment fragment;

	ShopErrorRetryListener(CollectShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showProgressDialog();
		fragment.refreshData();
	}
}
