/*
 * Reports one call to a yellow-page shop for the logged-in user. It is posted by CallClickListener
 * and passes dialog.handler so the request's reply goes to the dialog.
 */
package com.ralnevio.yuewuhe.view.dialog;

import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.YellowPageRequestHelper;

class CallCountRunnable implements Runnable {
	final CallClickListener listener;
	CallCountRunnable(CallClickListener listener){
		this.listener=listener;
	}
	@Override
	public void run() {
		LoginBean bean = (LoginBean)BaseApplication.getInstance().
				getUserPreference(BaseApplication.getInstance()).
				getObject("APP_USER_KEY");
		// With no stored LoginBean the user id is null; shopid is turned into a string by
		// concatenating it with "".
		YellowPageRequestHelper.setCallCount(listener.dialog.context, bean == null ? null : bean.id, listener.dialog.yellowPageBean.getShopid()+"", listener.dialog.handler);
	}
}
