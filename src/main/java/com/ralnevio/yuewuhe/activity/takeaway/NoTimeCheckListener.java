/*
 * Shows the activity's sendTimeTv while the checkbox is checked and hides it with GONE when
 * unchecked, so the hidden label takes no space in the layout.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 选了"未准时送达"才显示实际送达时间(可点开选择)
 */
class NoTimeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TakeAwayOrderEvaluationActivity activity;

    NoTimeCheckListener(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.sendTimeTv.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
