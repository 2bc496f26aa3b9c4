/*
 * Dismisses the exit prompt and clears mCustomDialog, keeping the screen open.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 取消提示
 */
class PhoneSettingDismissDialog implements ActionCallback {

    final PhoneSettingActivity activity;

    PhoneSettingDismissDialog(PhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.mCustomDialog.dismiss();
        // Both dialog actions dereference mCustomDialog, so it must be reassigned before the
        // prompt is reused.
        activity.mCustomDialog = null;
    }
}
