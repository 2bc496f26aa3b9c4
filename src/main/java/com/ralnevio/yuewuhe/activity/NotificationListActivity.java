/*
 * Hosts NotificationInfoFragment in the notification_content container under the notification
 * title bar. The fragment is added only when the container is empty, so after the activity is
 * recreated the fragment restored by the fragment manager is kept and no second copy is stacked on
 * it.
 */
package com.ralnevio.yuewuhe.activity;

import android.support.v4.app.FragmentTransaction;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.im.NotificationInfoFragment;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 消息通知(标题栏"更多"菜单的消息项)：系统通知列表，点击打开通知的网页或应用内页面并记为已读。
 * 列表由 NotificationInfoFragment 显示。
 */
public class NotificationListActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_notification_list);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createNotificationTitleBar(mActivity);
        if (getSupportFragmentManager().findFragmentById(R.id.notification_content) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.notification_content, new NotificationInfoFragment());
            transaction.commit();
        }
    }
}
