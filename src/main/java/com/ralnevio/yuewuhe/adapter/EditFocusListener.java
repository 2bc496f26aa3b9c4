/*
 * Focus handler for one recharge amount field: gaining focus reports its position to the adapter's
 * focus listener, and on any focus change the soft keyboard is hidden unless the position equals
 * the list size.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EditFocusListener implements View.OnFocusChangeListener {
	 final RechargeMoneyAdapter adapter;
	 final int position;

	EditFocusListener(RechargeMoneyAdapter adapter,int position) {
		 this.adapter = adapter;
		 this.position = position;
	 }
	
	 
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			adapter.focusListener.onItemFocus(position);
		}
		if (position != adapter.items.size()) {
			InputMethodManager imm = (InputMethodManager) adapter.context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
