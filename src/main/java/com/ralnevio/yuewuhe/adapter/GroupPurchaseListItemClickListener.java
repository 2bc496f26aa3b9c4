package com.ralnevio.yuewuhe.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;

/**
 * List row handler for the group-purchase section in its ListView form. It resolves the tapped
 * product through the holder's adapter and opens its detail screen.
 */
class GroupPurchaseListItemClickListener implements AdapterView.OnItemClickListener {

    final GroupPurchaseHolder holder;
    final HomeTemplateAdapter host;

    GroupPurchaseListItemClickListener(GroupPurchaseHolder holder,
                                       HomeTemplateAdapter host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The product comes from holder.adapter at click time, so the adapter must hold the same
        // items, in the same order, that the list rows show.
        FindProdListBean prodListBean = (FindProdListBean) holder.adapter.getItem(position);
        Bundle bundle = new Bundle();
        // The product id reaches ProdDetailsActivity in the bundle under prod_id_key.
        bundle.putString("prod_id_key", prodListBean.id);
        IntentUtils.startActivity(holder.owner.context, ProdDetailsActivity.class, bundle);
    }
}
