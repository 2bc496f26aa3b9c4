/*
 * Opens order details for a tapped waiting-order row, passing the order id and the whole entity.
 * It starts the screen for a result with request code 1302, so the fragment's onActivityResult can
 * apply the returned changes.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.os.Bundle;

import com.ralnevio.yuewuhe.adapter.delivery.DeliveryItemClickListener;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

import java.io.Serializable;

class OrderItemClickHandler implements DeliveryItemClickListener {
    final DeliveryWaitFragment fragment;

    OrderItemClickHandler(DeliveryWaitFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("details_id", ((DeliveryOrderItemEntity) fragment.mDeliveryOrderList.get(position)).orderid);
        // The entity must be Serializable, or this cast fails at runtime.
        bundle.putSerializable("bean_item", (Serializable) fragment.mDeliveryOrderList.get(position));
        IntentUtils.startActivityForResult(fragment,
                DeliveryDetailsActivity.class, bundle,
                1302);
    }
}
