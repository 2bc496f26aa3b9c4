/*
 * Mirrors the balance checkbox into the activity: the balance field is set to 1 when checked and 0
 * when not, and isCheckBalance is told the new state.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.CompoundButton;

/**
 * 余额选择监听
 */
class OrderSubmitBalanceCheckListener implements CompoundButton.OnCheckedChangeListener {

    final OrderSubmitActivity activity;

    OrderSubmitBalanceCheckListener(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // balance is written before isCheckBalance runs, so the field already holds the new value
        // during that call.
        if (isChecked) {
            activity.balance = 1;
            activity.isCheckBalance(true);
        } else {
            activity.balance = 0;
            activity.isCheckBalance(false);
        }
    }

}
