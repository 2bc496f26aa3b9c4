/*
 * On the login-state broadcast, reloads CouponGetActivity's user from the stored preference and
 * refetches its data only when a user is found.
 */
package com.ralnevio.yuewuhe.activity.coupon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.LoginBean;

class LoginChangeReceiver extends BroadcastReceiver {
    final CouponGetActivity activity;

    LoginChangeReceiver(CouponGetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; when no user is stored, the activity's mLoginBean becomes
        // null and loadData is skipped.
        if("csl.loginchangstate.broadcast".equals(intent.getAction())) {
            activity.mLoginBean = (LoginBean) activity.mUserPreference.getObject("APP_USER_KEY");
            if (activity.mLoginBean != null) {
                activity.loadData();
            }
        }
    }
}
