/*
 * Handles a tap on a payment method. It marks that row in the adapter, stores its payType, and
 * shows or hides the coupon and balance rows for that type.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.enums.PayWayType;

/**
 * 选择支付方式
 */
class OrderSubmitPayWayClickListener implements AdapterView.OnItemClickListener {

    final OrderSubmitActivity activity;

    OrderSubmitPayWayClickListener(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's check state and mPayWayType are updated before any layout change, on every
        // tap.
        activity.mOrderPayTypeAdapter.setCheckedItem(position);
        activity.mPayWayType = activity.payWayDataList.get(position).payType;
        // A type equal to PayWayType 1's type hides both rows and resets coupon and balance
        // through removeAllCalculate.
        if (activity.payWayDataList.get(position).payType.equals(PayWayType.fromType(1).getType()) &&
                !activity.payWayDataList.get(position).payType.equals(PayWayType.fromType(4).getType())) {
            activity.mCouponLayout.setVisibility(View.GONE);
            activity.mBalanceLayout.setVisibility(View.GONE);
            //切换支付方式后重置优惠券、余额选择，并重新计算价格
            activity.removeAllCalculate();
        }else{
            // Type 4 leaves both rows untouched. Any other type shows coupons, and shows balance
            // only when balance is open and myBalance is above zero.
            if(!activity.payWayDataList.get(position).payType.equals(PayWayType.fromType(4).getType())){
                activity.mCouponLayout.setVisibility(View.VISIBLE);
                if (activity.isOpenBalance() && activity.myBalance > 0) {
                    activity.mBalanceLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    }

}
