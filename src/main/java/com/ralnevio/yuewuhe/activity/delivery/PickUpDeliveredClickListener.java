/*
 * Handles the action button on a pickup list row by building a confirmation message and showing a
 * confirm dialog. Confirming runs PickUpConfirmListener for that row.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import com.ralnevio.yuewuhe.adapter.delivery.DeliveryActionClickListener;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.yuewuhe.enums.PayWayType;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;

class PickUpDeliveredClickListener implements DeliveryActionClickListener {
    final DeliveryPickUpFragment fragment;

    PickUpDeliveredClickListener(DeliveryPickUpFragment deliveryPickUpFragment) {
        this.fragment = deliveryPickUpFragment;
    }

    @Override
    public void onActionClick(int i) {
        String str = "是否已送达!";
        // cash-on-delivery orders remind the courier of the amount to collect
        if (((DeliveryOrderItemEntity) this.fragment.mDeliveryOrderList.get(i)).pay_way.equals(PayWayType.fromValue(1).getValue())) {
            // Prefixing "" turns actual_fee into text before PriceUtils formats it, and the
            // formatted amount goes between the collect and cash wording.
            str = str + "\n货到付款订单需收取" + PriceUtils.formatPrice("" + ((DeliveryOrderItemEntity) this.fragment.mDeliveryOrderList.get(i)).actual_fee) + "元现金";
        }
        // The dialog is four fifths of the screen width, and no callback is passed for the second
        // button.
        ConfirmDialog.show(this.fragment.mContext, (BaseApplication.screenWidth * 4) / 5, true, true, "提示", str, "已送达", "未送达", -1, -1, new PickUpConfirmListener(this, i), null);
    }
}
