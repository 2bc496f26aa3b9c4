/*
 * Reacts to the invoice checkbox on the commit-order screen. billVisibility receives VISIBLE when
 * the box is checked and GONE otherwise. Then billLayout is hidden when the personal-type radio
 * button is checked and shown otherwise, whatever the checkbox state.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;
import android.widget.CompoundButton;

class BillCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TakeAwayCommitOrderActivity activity;

    BillCheckedListener(TakeAwayCommitOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int visibility = isChecked ? View.VISIBLE : View.GONE;
        this.activity.billVisibility(visibility);
        if (this.activity.typePersonageRb.isChecked()) {
            this.activity.billLayout.setVisibility(View.GONE);
        } else {
            this.activity.billLayout.setVisibility(View.VISIBLE);
        }

    }
}
