/*
 * Keeps the radio tabs in step with the pager. Selecting page 0 checks merchantRb, and any other
 * page checks myRb. The scroll callbacks do nothing.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class MerchantsDynamicPageChangeListener implements OnPageChangeListener {

	final MerchantsDynamicActivity activity;
	MerchantsDynamicPageChangeListener(MerchantsDynamicActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		if(position==0){
			activity.merchantRb.setChecked(true);
		}else{
			activity.myRb.setChecked(true);
		}
	}

}
