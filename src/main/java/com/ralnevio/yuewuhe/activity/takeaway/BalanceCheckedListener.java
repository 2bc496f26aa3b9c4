/*
 * Mirrors the balance-payment checkbox into the commit-order activity. The balance field becomes 1
 * when checked and 0 when unchecked, and then isCheckBalance is called with the same state.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.widget.CompoundButton;

class BalanceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TakeAwayCommitOrderActivity activity;

    BalanceCheckedListener(TakeAwayCommitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.balance = 1;
            this.activity.isCheckBalance(true);
        } else {
            this.activity.balance = 0;
            this.activity.isCheckBalance(false);
        }
    }
}
