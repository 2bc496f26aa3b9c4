/*
 * Lists system notifications for the stored user, falling back to user id "0" when no login
 * exists. initWidget sizes the header image, attaches an adapter to an empty list, builds the
 * title bar and requests the notifications. A response of type 2049 with code "500" replaces the
 * list and hands it to the adapter, with a toast when it is empty.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.NotificationListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.NotificationBean;
import com.ralnevio.yuewuhe.data.helper.SystemRemoteRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

public class NotificationInfoActivity extends BaseActivity {
    /**
     * The adapter and the list start out sharing one instance; a successful response swaps in the
     * returned list and passes it to the adapter via setData.
     */
    private NotificationListAdapter adapter;
    private List<NotificationBean> notificationList;
    private LoginBean mLoginBean;
    @BindView(id = R.id.notification_list)
    private ListView mNotificationList;

    @BindView(click = true, id = R.id.head_layout)
    private ImageView headLayout;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_notification_info);
    }

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference
                .getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        iniView();

        initTitleBar();

        getNotificationThread();
    }

    private void iniView() {
        // Header height keeps a 193:720 ratio to screen width; a 1080-px-wide screen gives
        // 1080*193/720 = 289 px after truncation.
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        int titleBarHeight = 193;
        int bannerHeight = screenWidth * titleBarHeight / 720;
        headLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
                bannerHeight));
        notificationList = new ArrayList<NotificationBean>();
        adapter = new NotificationListAdapter(mNotificationList, notificationList);
        mNotificationList.setAdapter(adapter);

    }

    private void initTitleBar() {

        TitleBarFactory.createNotificationTitleBar(mActivity);

    }

    private void getNotificationThread() {
        // The second argument is always "1" here; the user id falls back to "0" when there is no
        // login or its id is empty.
        SystemRemoteRequestHelper.getNotification(
                this,
                (mLoginBean == null || StringUtils.isEmpty(mLoginBean.id))?"0":mLoginBean.id,"1");
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg, Object result) {
        // Unlike the other activities in this document, it does not call super.dispatchNetResponse
        // and only cancels the progress dialog.
        cancelProgressDialog();
        switch (requestType) {

            case 2049:
                if (code.equals("500")) {
                    notificationList.clear();
                    // The cast assumes a "500" result is a List of NotificationBean; a null result
                    // goes to the adapter as null and triggers the no-data toast.
                    notificationList = (List<NotificationBean>) result;
                    adapter.setData(notificationList);
                    if (notificationList == null || notificationList.isEmpty()) {
                        ViewInject.toast(getString(R.string.more_notifymsg_nodata));
                    }
                }
                break;

            default:
                break;
        }
    }
}
