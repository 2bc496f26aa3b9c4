/*
 * A settings menu with three entries that open the profile, change-password and change-phone
 * screens. Each entry is guarded by a login check that opens LoginActivity instead when no user is
 * logged in. Login state is read from mUserPreference under "APP_USER_KEY" every time it is needed
 * rather than cached, so returning from login or logout is reflected on resume. Logout first asks
 * for confirmation, then calls LoginActivity.logout, shows a toast and closes this screen.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;

/**
 * 设置中心：个人信息、修改密码、修改手机号(需要登录)，退出登录。
 */
public class SettingCenterActivity extends BaseActivity {

    @BindView(id = R.id.setting_person_item, click = true)
    private RelativeLayout mPersonItem;
    @BindView(id = R.id.setting_password_item, click = true)
    private RelativeLayout mPasswordItem;
    @BindView(id = R.id.setting_phone_item, click = true)
    private RelativeLayout mPhoneItem;
    @BindView(id = R.id.setting_logout_btn, click = true)
    private Button mLogoutBtn;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_setting_center);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createNamedTitleBar(mActivity, getString(R.string.setting_center_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 登录后才显示退出登录
        mLogoutBtn.setVisibility(getLoginBean() == null ? View.GONE : View.VISIBLE);
    }

    private LoginBean getLoginBean() {
        // Null when no user is stored, which this screen treats as logged out.
        return (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.setting_person_item:
                openWithLogin(MineSelfSettingActivity.class);
                break;
            case R.id.setting_password_item:
                openWithLogin(ChangePasswordActivity.class);
                break;
            case R.id.setting_phone_item:
                openWithLogin(ChangePhoneNumberActivity.class);
                break;
            case R.id.setting_logout_btn:
                // The dialog has no title. The confirm action logs out; the cancel action has no
                // callback.
                ConfirmDialog.show(mContext, 0, true, true, null, getString(R.string.setting_logout_confirm),
                        getString(R.string.setting_logout), getString(R.string.setting_cancel), -1, -1,
                        new ActionCallback() {
                            @Override
                            public void onAction() {
                                // Logout is called before the toast and before the screen
                                // finishes.
                                LoginActivity.logout(SettingCenterActivity.this);
                                ViewInject.toast(getString(R.string.setting_logout_success));
                                finish();
                            }
                        }, null);
                break;
            // Clicks on any other view are ignored.
            default:
                break;
        }
    }

    /**
     * 已登录时打开 target，否则打开登录
     */
    private void openWithLogin(Class<?> target) {
        // Checked at tap time, so after logging in and coming back here, the next tap opens the
        // target directly.
        if (getLoginBean() == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
        } else {
            startActivity(new Intent(mContext, target));
        }
    }
}
