/*
 * Offers to call a yellow-page entry when its call control is clicked. It reads the YellowPageBean
 * stored as the clicked view's tag and opens a CallPhoneDialog on the activity's mContext, but
 * only when that entry's telephone is not blank.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.view.View;

import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.view.dialog.CallPhoneDialog;

class YellowPageCallListener implements View.OnClickListener {
    final YellowPageSpecificActivity activity;

    YellowPageCallListener(final YellowPageSpecificActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final YellowPageBean yello = (YellowPageBean) view.getTag();

        if (!StringUtils.isBlank(yello.getTelephone()))
            new CallPhoneDialog(activity.mContext, yello).show();
    }
}
