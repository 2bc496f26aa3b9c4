/*
 * Handler for the section's more button. It opens GroupBuyingActivity through IntentUtils, passing
 * 0 as the third argument and using the context of the owning adapter.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.activity.groupbuying.GroupBuyingActivity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class GroupPurchaseMoreClickListener implements View.OnClickListener {

    final GroupPurchaseHolder holder;
    final HomeTemplateAdapter host;

    GroupPurchaseMoreClickListener(GroupPurchaseHolder holder,
                                   HomeTemplateAdapter host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.startActivity(holder.owner.context, GroupBuyingActivity.class, 0);
    }
}
