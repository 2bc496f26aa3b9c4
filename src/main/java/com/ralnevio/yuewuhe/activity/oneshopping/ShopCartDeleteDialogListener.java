/*
 * On delete confirmation, shows a progress dialog and requests deletion of the checked cart items
 * for the stored user's id.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;

/**
 * 确认删除购物车里选中的几项(应答 5385)
 */
class ShopCartDeleteDialogListener implements ActionCallback {

	final OneShoppingShopCartActivity activity;

	ShopCartDeleteDialogListener(OneShoppingShopCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction() {
		LoginBean bean = (LoginBean) activity.mUserPreference.getObject("APP_USER_KEY");
		// When no user is stored or nothing is checked, no request is sent and no progress dialog
		// is shown.
		if (bean != null && !activity.mCheckList.isEmpty()) {
			activity.showProgressDialog();
			OneShoppingRequestHelper.deleteOneShoppingCart(activity, bean.id, activity.mCheckList);
		}
	}
}
