/*
 * Applies a tapped payment method on the commit-order screen. It marks the row as selected in
 * mPayWayAdapter and stores the row's payType in mPayWayType before adjusting the coupon and
 * balance controls.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.find.PayWayEntity;

class PayWayItemClickListener implements AdapterView.OnItemClickListener {
    final TakeAwayCommitOrderActivity activity;

    PayWayItemClickListener(TakeAwayCommitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.mPayWayAdapter.setSelectedItem(position);
        this.activity.mPayWayType = ((PayWayEntity) this.activity.payWayDataList.get(position)).payType;
        // cash payment allows neither coupons nor balance
        if (((PayWayEntity) this.activity.payWayDataList.get(position)).payType.equals("cash")) {
            this.activity.couponLayout.setVisibility(View.GONE);
            // balancePayCb is changed only when isViewStub is true, in both this branch and the
            // other one.
            if (this.activity.isViewStub) {
                this.activity.balancePayCb.setChecked(false);
                this.activity.balancePayCb.setEnabled(false);
            }

            // removeCoupon(true) is called only in the cash branch. The non-cash branch shows the
            // coupon layout again without calling any coupon method.
            this.activity.removeCoupon(true);
        } else {
            if (this.activity.isViewStub) {
                this.activity.balancePayCb.setEnabled(true);
            }

            this.activity.couponLayout.setVisibility(View.VISIBLE);
        }

    }
}
