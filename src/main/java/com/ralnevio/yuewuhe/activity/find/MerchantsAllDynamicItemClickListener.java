/*
 * Opens a tapped item from the all-merchants dynamic list in WebViewActivity under the title 商家详情.
 * The URL is dynamicUrl formatted with the item id.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class MerchantsAllDynamicItemClickListener implements AdapterView.OnItemClickListener {

	final MerchantsAllDynamicFragment fragment;
	MerchantsAllDynamicItemClickListener(MerchantsAllDynamicFragment fragment){
		this.fragment=fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Bundle specificParam = new Bundle();
		String uri = String.format(ServerUrls.dynamicUrl,
				fragment.newsDynamicList.get(position - 1).getId());
		// The text &show_shop=1 is appended to the formatted URL. Unlike the merchant dynamic
		// listener, this one never sets shareflag.
		specificParam.putString("uri_key", uri+"&show_shop=1");
		specificParam.putString("name", "商家详情");
		IntentUtils.startActivity(fragment.mContext, WebViewActivity.class,
				specificParam);
	
	}

}
