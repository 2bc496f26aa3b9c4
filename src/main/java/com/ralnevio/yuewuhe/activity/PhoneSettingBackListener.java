/*
 * Back button handler. It calls softHideDimmiss first, then asks before leaving when isCheck is
 * set, or finishes directly otherwise.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.BackClickListener;

/**
 * 返回
 */
class PhoneSettingBackListener implements BackClickListener {

    final PhoneSettingActivity activity;

    PhoneSettingBackListener(PhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, Object... v) {
        activity.softHideDimmiss();
        // When isCheck is true, showExitDialog runs instead of finish, so the screen stays until a
        // dialog action closes it.
        if (activity.isCheck) {//退出提示
            activity.showExitDialog();
        } else {
            activity.finish();
            System.gc();
        }

    }

}
