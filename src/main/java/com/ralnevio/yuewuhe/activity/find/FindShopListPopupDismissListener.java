/*
 * Click listener that dismisses the PopupWindow passed at construction, then clears its own
 * reference to that window.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.view.View;
import android.widget.PopupWindow;

class FindShopListPopupDismissListener implements View.OnClickListener {

	final FindShopListActivity activity;
	private PopupWindow pw;
	
	public FindShopListPopupDismissListener(FindShopListActivity activity,PopupWindow pw){
		this.activity = activity;
		this.pw = pw;
	}
	@Override
	public void onClick(View arg0) {
		pw.dismiss();
		pw = null;
	}

}
