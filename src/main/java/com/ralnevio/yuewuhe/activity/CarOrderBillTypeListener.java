/*
 * Shows CarOrderSubmitActivity's bill layout when the company radio button is chosen and hides it
 * for the personal one. Any other checked id leaves the layout unchanged.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.ralnevio.yuewuhe.R;

class CarOrderBillTypeListener implements RadioGroup.OnCheckedChangeListener {
	
	final CarOrderSubmitActivity activity;
	
	CarOrderBillTypeListener(CarOrderSubmitActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		//需要监听个人/公司选择
		switch (checkedId) {
		case R.id.rb_type_personage:
			activity.mBillLayout.setVisibility(View.GONE);
			break;

		case R.id.rb_type_company:
			activity.mBillLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
}
