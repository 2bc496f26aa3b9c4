/*
 * Handles the action button on an accepted-order row in DeliveryAlreadyFragment. It shows a pickup
 * confirmation dialog four fifths of the screen wide, whose confirm callback is a
 * GetOrderConfirmListener carrying the clicked position.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import com.ralnevio.yuewuhe.adapter.delivery.DeliveryActionClickListener;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;

class AlreadyAcceptClickHandler implements DeliveryActionClickListener {
    final DeliveryAlreadyFragment fragment;

    AlreadyAcceptClickHandler(DeliveryAlreadyFragment f) {
        fragment = f;
    }

    @Override
    public void onActionClick(int position) {
        ConfirmDialog.show(fragment.mContext,
                BaseApplication.screenWidth * 4 / 5, true, true, "提示",
                "是否已取件!", "已取件", "未取件", -1, -1, new GetOrderConfirmListener(this, position),
                null);
    }
}
