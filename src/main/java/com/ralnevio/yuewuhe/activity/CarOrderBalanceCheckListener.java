/*
 * Mirrors a balance check box into CarOrderSubmitActivity. Checking it sets balance to 1 and
 * unchecking sets it to 0. The flag is written before isCheckBalance is called with the same
 * state, so that call sees the new value.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.CompoundButton;

class CarOrderBalanceCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CarOrderSubmitActivity activity;
	
	CarOrderBalanceCheckListener(CarOrderSubmitActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.balance = 1;
			activity.isCheckBalance(true);
		} else {
			activity.balance = 0;
			activity.isCheckBalance(false);
		}
	}
}
