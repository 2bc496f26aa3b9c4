/*
 * Handles the call button in a search result row: the row's bean is read from the clicked view's
 * tag and a call dialog is shown for it.
 */
package com.ralnevio.yuewuhe.activity.yellowpage;

import android.view.View;

import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.YellowPageBean;
import com.ralnevio.yuewuhe.view.dialog.CallPhoneDialog;

class SearchCallClickListener implements View.OnClickListener {
    final YellowPageSearchActivity activity;

    SearchCallClickListener(YellowPageSearchActivity yellowPageSearchActivity) {
        this.activity = yellowPageSearchActivity;
    }

    @Override
    public void onClick(View v) {
        YellowPageBean yellowPage = (YellowPageBean) v.getTag();
        // A blank telephone makes the tap do nothing.
        if (!StringUtils.isBlank(yellowPage.getTelephone())) {
            CallPhoneDialog dialog = new CallPhoneDialog(this.activity.mContext, yellowPage);
            dialog.show();
        }
    }
}
