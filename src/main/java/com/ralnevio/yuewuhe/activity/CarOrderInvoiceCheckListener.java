/*
 * Reacts to the invoice switch by showing the invoice settings layout when it is on and hiding it
 * when it is off.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.CompoundButton;

class CarOrderInvoiceCheckListener implements CompoundButton.OnCheckedChangeListener {
	final CarOrderSubmitActivity activity;
	
	CarOrderInvoiceCheckListener(CarOrderSubmitActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int visibility = isChecked ? View.VISIBLE:View.GONE;
		//设置开关状态
		activity.mInvoiceSetLayout.setVisibility(visibility);
		//设置发票的时候只有选择个人，发票抬头是不显示的。
		activity.mBillLayout.setVisibility(visibility);
		// The bill layout's final visibility is set here from the personal radio button alone:
		// hidden when that button is checked, shown otherwise.
		if(activity.mInvoicePersonRb.isChecked()){
			activity.mBillLayout.setVisibility(View.GONE);
		}else{
			activity.mBillLayout.setVisibility(View.VISIBLE);
		}
	}
}
