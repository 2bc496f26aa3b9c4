/*
 * Keeps the activity's checked-item list in step with each cart row's checkbox and recomputes the
 * select-all flag and icon after every change.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.OneShopCartAdapter;
import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyCartListBean;

/**
 * 购物车勾选一项：记入/移出选中集合，全部选中时全选图标随之改变
 */
class ShopCartCheckListener implements OneShopCartAdapter.OnCheckListener {

	final OneShoppingShopCartActivity activity;

	ShopCartCheckListener(OneShoppingShopCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheck(OneShopMyCartListBean bean, boolean checked) {
		if (checked) {
			// The contains check keeps an item from being added twice, so the size comparison
			// below stays exact, e.g. 3 of 3 checked sets select-all.
			if (!activity.mCheckList.contains(bean)) {
				activity.mCheckList.add(bean);
			}
		} else {
			activity.mCheckList.remove(bean);
		}
		activity.isCheckAll = activity.mCheckList.size() == activity.mShopMyCartList.size();
		activity.checkAllIv.setImageResource(activity.isCheckAll ? R.drawable.cs_checkbox_checked : R.drawable.cs_checkbox_normal);
	}
}
