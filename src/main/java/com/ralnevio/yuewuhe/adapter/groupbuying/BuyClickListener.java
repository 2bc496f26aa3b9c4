/*
 * Opens ProdDetailsActivity for one product when its buy button is clicked. The bean's id goes
 * into a Bundle under "prod_id_key", and the activity is started from the owning adapter's context
 * through IntentUtils.
 */
package com.ralnevio.yuewuhe.adapter.groupbuying;

import android.os.Bundle;
import android.view.View;

import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class BuyClickListener implements View.OnClickListener {

    final GroupBuyingAdapter adapter;
    final FindProdListBean bean;

    BuyClickListener(GroupBuyingAdapter adapter, FindProdListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("prod_id_key", bean.id);
        IntentUtils.startActivity(adapter.context, ProdDetailsActivity.class, bundle);
    }
}
