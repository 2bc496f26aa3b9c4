/*
 * Confirm-button callback for one list row. It takes the row position fixed when it was built and
 * starts the fragment's pickup request for that row's order.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;

class GetOrderConfirmListener implements ActionCallback {
    final AlreadyAcceptClickHandler owner;
    final int position;

    GetOrderConfirmListener(AlreadyAcceptClickHandler owner, int i) {
        this.owner = owner;
        this.position = i;
    }

    @Override
    public void onAction() {
        // The position is first stored in the fragment's mGetPosition, and the next line reads it
        // back from there to look up the order id.
        this.owner.fragment.mGetPosition = this.position;
        this.owner.fragment.getSendOrderGetThread(((DeliveryOrderItemEntity) this.owner.fragment.mDeliveryOrderList.get(this.owner.fragment.mGetPosition)).orderid);
    }
}
