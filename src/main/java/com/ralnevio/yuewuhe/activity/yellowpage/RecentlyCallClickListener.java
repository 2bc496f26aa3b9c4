/*
 * Handles the call button in a recent-call row: the row's bean is read from the clicked view's tag
 * and a call dialog is offered for it.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.view.View;

import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.view.dialog.CallPhoneDialog;

class RecentlyCallClickListener implements View.OnClickListener {
    final YellowPageRecentlyActivity activity;

    RecentlyCallClickListener(YellowPageRecentlyActivity yellowPageRecentlyActivity) {
        this.activity = yellowPageRecentlyActivity;
    }

    @Override
    public void onClick(View v) {
        YellowPageBean bean = (YellowPageBean) v.getTag();
        // A blank telephone makes the tap do nothing.
        if (!StringUtils.isBlank(bean.getTelephone())) {
            CallPhoneDialog dialog = new CallPhoneDialog(this.activity.mContext, bean);
            dialog.show();
        }
    }
}
