/*
 * Opens a WebViewActivity for a tapped entry in TakeAwayDynamicFragment's news list. The entry's
 * id is formatted into ServerUrls.dynamicUrl and passed under "uri_key", and a fixed page title is
 * passed under "name".
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.data.find.FindShopNewsDynamicBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class DynamicItemClickListener implements AdapterView.OnItemClickListener {
    final TakeAwayDynamicFragment fragment;
    DynamicItemClickListener(final TakeAwayDynamicFragment fragment) {
        this.fragment=fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position is offset by one for the list header
        bundle.putString("uri_key", String.format(ServerUrls.dynamicUrl,((FindShopNewsDynamicBean) fragment.newsDynamicList.get(position-1)).getId()));
        bundle.putString("name","商家详情");
        IntentUtils.startActivity(fragment.mContext,WebViewActivity.class,bundle);
    }
}
