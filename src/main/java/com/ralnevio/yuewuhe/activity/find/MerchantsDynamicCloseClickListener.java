/*
 * Click listener that closes MerchantsDynamicActivity on any click.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.view.View;

class MerchantsDynamicCloseClickListener implements View.OnClickListener {

	final MerchantsDynamicActivity activity;
	MerchantsDynamicCloseClickListener(MerchantsDynamicActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
