/*
 * Opens the order details screen for a tapped row of DeliveryCancelActivity's order list, passing
 * the order id as "details_id" and the full entity as "bean_item".
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.os.Bundle;

import com.ralnevio.yuewuhe.adapter.delivery.DeliveryItemClickListener;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

import java.io.Serializable;

class CancelItemClickListener implements DeliveryItemClickListener {
    final DeliveryCancelActivity activity;

    CancelItemClickListener(DeliveryCancelActivity deliveryCancelActivity) {
        this.activity = deliveryCancelActivity;
    }

    @Override
    public void onItemClick(int i) {
        Bundle bundle = new Bundle();
        bundle.putString("details_id", ((DeliveryOrderItemEntity) this.activity.mDeliveryOrderList.get(i)).orderid);
        bundle.putSerializable("bean_item", (Serializable) this.activity.mDeliveryOrderList.get(i));
        // Unlike the Already and PickUp listeners, this starts the details screen plainly from the
        // activity's context, with no request code, so no result is delivered back to the cancel
        // list.
        IntentUtils.startActivity(this.activity.mContext, DeliveryDetailsActivity.class, bundle);
    }
}
