/*
 * Opens the courier statistics page in WebViewActivity. It reads the stored login bean, formats
 * the sender statistics URL template with the user id, and passes the URL along with a page title.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.WebViewActivity;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.view.listener.OnViewClickListener;

class StatisticsClickListener implements OnViewClickListener {
    final DeliveryActivity activity;

    StatisticsClickListener(DeliveryActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v, Object... args) {
        LoginBean loginBean = (LoginBean) activity.mUserPreference.getObject("APP_USER_KEY");
        Intent intent = new Intent();
        intent.setClass(activity.mContext, WebViewActivity.class);
        intent.putExtra("uri_key",
                String.format(ServerUrls.senderTotalUrl, loginBean.id));
        intent.putExtra("name", "统计");
        activity.startActivity(intent);
    }
}
