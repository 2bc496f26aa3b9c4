/*
 * Shows or hides the invoice section when the invoice checkbox changes, and sets the title input
 * from the personal or company radio choice.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 发票选择监听
 */
class OrderSubmitInvoiceCheckListener implements CompoundButton.OnCheckedChangeListener {

    final OrderSubmitActivity activity;

    OrderSubmitInvoiceCheckListener(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked box maps to VISIBLE and an unchecked one to GONE, applied to both layouts
        // below.
        int mVisible = isChecked ? View.VISIBLE : View.GONE;
        activity.mInvoiceSetLayout.setVisibility(mVisible);//是否显示发票选择
        activity.mBillLayout.setVisibility(mVisible);

        // This branch runs in both checkbox states and has the last word on mBillLayout: personal
        // selected gives GONE, otherwise VISIBLE.
        if (activity.mInvoicePersonRb.isChecked()) {//个人不显示输入发票抬头
            activity.mBillLayout.setVisibility(View.GONE);
        } else {
            activity.mBillLayout.setVisibility(View.VISIBLE);
        }
    }

}
