/*
 * Shows the invoice title area when the company invoice type is picked and hides it for the
 * personal type.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.ralnevio.yuewuhe.R;

/**
 * 发票类型
 */
class OrderSubmitBillTypeListener implements RadioGroup.OnCheckedChangeListener {

    final OrderSubmitActivity activity;

    OrderSubmitBillTypeListener(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two radio ids are handled; any other checked id, including -1 when the group is
        // cleared, leaves mBillLayout as it is.
        switch (checkedId) {
            case R.id.rb_type_personage://个人
                activity.mBillLayout.setVisibility(View.GONE);
                break;
            case R.id.rb_type_company://公司
                activity.mBillLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

}
