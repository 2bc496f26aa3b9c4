/*
 * Confirm-button callback for a row in DeliveryPickUpFragment. It records the row position in the
 * fragment's mGetPosition and starts the delivered request for that row's order id.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;

class PickUpConfirmListener implements ActionCallback {
    final PickUpDeliveredClickListener owner;
    final int position;

    PickUpConfirmListener(PickUpDeliveredClickListener pickUpDeliveredClickListener, int i) {
        this.owner = pickUpDeliveredClickListener;
        this.position = i;
    }

    @Override
    public void onAction() {
        this.owner.fragment.mGetPosition = this.position;
        this.owner.fragment.getSendOrderRendThread(((DeliveryOrderItemEntity) this.owner.fragment.mDeliveryOrderList.get(this.position)).orderid);
    }
}
