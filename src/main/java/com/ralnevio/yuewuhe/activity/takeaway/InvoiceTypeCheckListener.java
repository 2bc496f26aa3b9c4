/*
 * Shows the invoice detail layout when the company invoice type is chosen and hides it for the
 * personal type. Any other checked id in the group leaves the layout as it is.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;
import android.widget.RadioGroup;

import com.ralnevio.yuewuhe.R;

class InvoiceTypeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final TakeAwayCommitOrderActivity activity;

    InvoiceTypeCheckListener (final TakeAwayCommitOrderActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_type_company:
                this.activity.billLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.rb_type_personage:
                this.activity.billLayout.setVisibility(View.GONE);
                break;

        }
    }
}
