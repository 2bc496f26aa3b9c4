/*
 * A menu page of three rows, each opening its own screen: notification settings, the settings
 * center and the about page. The title bar comes from TitleBarFactory, and clicks reach
 * widgetClick because each row is bound with click enabled.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 更多(我的页面的"更多")：消息通知、设置中心、关于我们。
 */
public class MoreActivity extends BaseActivity {

    @BindView(id = R.id.more_notification_item, click = true)
    private RelativeLayout mNotificationItem;
    @BindView(id = R.id.more_setting_item, click = true)
    private RelativeLayout mSettingItem;
    @BindView(id = R.id.more_about_item, click = true)
    private RelativeLayout mAboutItem;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_more);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createMoreTitleBar(mActivity);
    }

    @Override
    public void widgetClick(View v) {
        // Dispatch is by view id, and any other id falls to default and does nothing, so a new row
        // needs both a click-bound field and a case here.
        switch (v.getId()) {
            case R.id.more_notification_item:
                startActivity(new Intent(mContext, NotificationInfoActivity.class));
                break;
            case R.id.more_setting_item:
                startActivity(new Intent(mContext, SettingCenterActivity.class));
                break;
            case R.id.more_about_item:
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            default:
                break;
        }
    }
}
