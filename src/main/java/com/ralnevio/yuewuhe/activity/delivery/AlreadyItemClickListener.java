/*
 * Opens the order details screen for a tapped row of the fragment's delivery order list, passing
 * the order id under "details_id" and the whole entity under "bean_item", and launches it through
 * the fragment for a result with request code 1302.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.os.Bundle;

import com.ralnevio.yuewuhe.adapter.delivery.DeliveryItemClickListener;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

import java.io.Serializable;

class AlreadyItemClickListener implements DeliveryItemClickListener {
    final DeliveryAlreadyFragment fragment;

    AlreadyItemClickListener(DeliveryAlreadyFragment deliveryAlreadyFragment) {
        this.fragment = deliveryAlreadyFragment;
    }

    @Override
    public void onItemClick(int i) {
        Bundle bundle = new Bundle();
        bundle.putString("details_id", ((DeliveryOrderItemEntity) this.fragment.mDeliveryOrderList.get(i)).orderid);
        // The list element must implement Serializable, otherwise this cast throws
        // ClassCastException before anything launches.
        bundle.putSerializable("bean_item", (Serializable) this.fragment.mDeliveryOrderList.get(i));
        IntentUtils.startActivityForResult(this.fragment, DeliveryDetailsActivity.class, bundle, 1302);
    }
}
