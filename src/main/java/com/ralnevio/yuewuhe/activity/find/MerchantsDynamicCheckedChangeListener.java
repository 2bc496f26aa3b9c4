/*
 * Keeps the pager in step with the tab radio buttons. Checking merchant_dynamic_rb shows page 0
 * and my_dynamic_rb shows page 1; any other id changes nothing.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.widget.RadioGroup;

import com.ralnevio.yuewuhe.R;

class MerchantsDynamicCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

	final MerchantsDynamicActivity activity;
	MerchantsDynamicCheckedChangeListener(MerchantsDynamicActivity activity){
		this.activity=activity;
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		switch (checkedId) {
		case R.id.merchant_dynamic_rb:
			activity.contentPager.setCurrentItem(0);
			break;
		case R.id.my_dynamic_rb:
			activity.contentPager.setCurrentItem(1);
			break;
		}
	}

}
