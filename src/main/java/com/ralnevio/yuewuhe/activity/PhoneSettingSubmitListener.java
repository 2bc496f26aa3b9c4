/*
 * Forwards the submit view action to the activity's submit, ignoring the view and any extra
 * arguments.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

/**
 * 提交
 */
class PhoneSettingSubmitListener implements ViewActionListener {

    final PhoneSettingActivity activity;

    PhoneSettingSubmitListener(PhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View view, Object... v) {
        activity.submit();
    }
}
