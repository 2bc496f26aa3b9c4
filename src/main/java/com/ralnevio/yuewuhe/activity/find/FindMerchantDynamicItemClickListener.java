/*
 * Opens the tapped merchant dynamic item in WebViewActivity under the title 商家动态. The page URL is
 * ServerUrls.dynamicUrl formatted with the item's id.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class FindMerchantDynamicItemClickListener implements AdapterView.OnItemClickListener {

	final FindMerchantDynamicFragment fragment;
	FindMerchantDynamicItemClickListener(FindMerchantDynamicFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Bundle specificParam = new Bundle();
		String uri = String.format(ServerUrls.dynamicUrl,
				fragment.newsDynamicList.get(position - 1).getId());
		specificParam.putString("uri_key", uri);
		specificParam.putString("name", "商家动态");
		// The shareflag key is set only when AppConfig.accountId is exactly 61. For any other
		// account the bundle has no shareflag entry.
		if(AppConfig.accountId==61)
			specificParam.putBoolean("shareflag", true);
		IntentUtils.startActivity(fragment.mContext, WebViewActivity.class,
				specificParam);
	
	}

}
