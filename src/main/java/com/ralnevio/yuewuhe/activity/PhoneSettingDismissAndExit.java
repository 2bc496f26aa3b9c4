/*
 * Exit-dialog action that dismisses mCustomDialog, clears the reference, then finishes the screen.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 取消并退出
 */
class PhoneSettingDismissAndExit implements ActionCallback {

    final PhoneSettingActivity activity;

    PhoneSettingDismissAndExit(PhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.mCustomDialog.dismiss();
        // The field is null after this, so the next dialog must assign it again before any action
        // runs.
        activity.mCustomDialog = null;
        activity.finish();
    }
}
