package com.ralnevio.yuewuhe.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.data.LoginBean;

class ApplyAdminReceiver extends BroadcastReceiver {
    final ForumMainMenuFragment fragment;

    ApplyAdminReceiver(ForumMainMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("csl.apply.forumbbs.action")) {
            int keyCode = intent.getIntExtra("keyCode", 0);
            if (1 == keyCode) {
                if (fragment.mLoginBean != null
                        && 0 == fragment.mLoginBean.moderator_type
                        && (2 == fragment.mLoginBean.moderator_status || 0 == fragment.mLoginBean.moderator_status)) {
                    fragment.queryApplyAdminThread();
                } else {
                    fragment.mLoginBean = (LoginBean) fragment.mUserPreference
                            .getObject("APP_USER_KEY");
                    if (fragment.mLoginBean != null) {
                        fragment.setApplyAdminInfo();
                    }
                }

            }
        }

    }
}
