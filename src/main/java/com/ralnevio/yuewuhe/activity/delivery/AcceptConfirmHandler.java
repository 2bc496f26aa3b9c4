/*
 * Runs when the accept dialog is confirmed. It records the row position on the fragment, then
 * requests acceptance of the order id at that position.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import com.ralnevio.yuewuhe.callback.ActionCallback;

class AcceptConfirmHandler implements ActionCallback {
    final AcceptClickHandler parent;
    final int position;

    AcceptConfirmHandler(AcceptClickHandler p, int pos) {
        parent = p;
        position = pos;
    }

    @Override
    public void onAction() {
        // Stored before the request so the fragment's accept-response handling knows which row to
        // remove and can then reset it to -1.
        parent.fragment.mGetPosition = position;
        parent.fragment.getSendOrdersAcceptThread(parent.fragment.mDeliveryOrderList.get(position).orderid);
    }
}
