/*
 * Signs a user in with name and password and returns RESULT_OK to the caller on success. login
 * validates the fields and sends the request, dispatchNetResponse handles the result, and
 * saveLogin stores the user and starts the signed-in services; logout undoes that stored state. A
 * successful registration also counts as a login and closes this screen with RESULT_OK, while a
 * password reset brings back the mobile number to prefill. saveLogin and logout both end with the
 * login-change broadcast.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.im.BaseMsgReq;
import com.ralnevio.yuewuhe.core.im.IMConnectionManager;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.UserRemoteRequestHelper;
import com.ralnevio.yuewuhe.service.LocationPostService;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录：用户名(手机号)和密码登录，标题栏右侧进入注册，"忘记密码"进入找回密码。
 * 登录成功后用户保存在用户配置的 APP_USER_KEY 下(与启动页自动登录相同)，并发出登录状态变化广播。
 */
public class LoginActivity extends BaseActivity {

    /** 登录状态变化的本地广播(我的页面、领券页面接收) */
    public static final String ACTION_LOGIN_CHANGE = "csl.loginchangstate.broadcast";

    /**
     * Request codes that let onActivityResult tell the register and forget-password screens apart.
     */
    private static final int REQUEST_REGISTER = 1;
    private static final int REQUEST_FORGET = 2;

    @BindView(id = R.id.login_username_et)
    private EditText mUserNameEt;
    @BindView(id = R.id.login_password_et)
    private EditText mPasswordEt;
    @BindView(id = R.id.login_btn, click = true)
    private Button mLoginBtn;
    @BindView(id = R.id.login_forget_tv, click = true)
    private TextView mForgetTv;

    /**
     * Kept from the last attempt so the response handler can save them along with the user.
     */
    private String mUserName;
    private String mPassword;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_login);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createLoginTitleBar(mActivity).setActionListener(new ViewActionListener() {
            @Override
            public void onAction(View view, Object... v) {
                // 注册
                startActivityForResult(new Intent(mContext, RegisterActivity.class), REQUEST_REGISTER);
            }
        });
        // 上次登录的用户名
        String lastName = mUserPreference.getString("APP_USER_NAME_KEY");
        if (!StringUtils.isEmpty(lastName)) {
            mUserNameEt.setText(lastName);
            // Puts the cursor at the end of the prefilled name.
            mUserNameEt.setSelection(lastName.length());
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.login_forget_tv:
                Intent forget = new Intent(mContext, ForgetPasswordActivity.class);
                // The typed name is passed as the mobile number so the reset screen can start
                // prefilled.
                forget.putExtra("mobile", mUserNameEt.getText().toString().trim());
                startActivityForResult(forget, REQUEST_FORGET);
                break;
            default:
                break;
        }
    }

    private void login() {
        // The name is trimmed, but the password is kept exactly as typed, so spaces in it still
        // count.
        mUserName = mUserNameEt.getText().toString().trim();
        mPassword = mPasswordEt.getText().toString();
        if (StringUtils.isEmpty(mUserName)) {
            ViewInject.toast(getString(R.string.login_username_null));
            return;
        }
        if (StringUtils.isEmpty(mPassword)) {
            ViewInject.toast(getString(R.string.login_password_null));
            return;
        }
        // Without a network, no request is sent.
        if (!isNetwork()) {
            return;
        }
        UserRemoteRequestHelper.login(this, mUserName, mPassword, true);
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg, Object data) {
        // The dialog is closed for every response, even for request types that are not handled.
        cancelProgressDialog();
        switch (requestType) {
            case 1281:// 登录
                // Success needs a non-null user. A success status with no data falls through to
                // the last branch and shows the generic failure text.
                if ("500".equals(code) && data != null) {
                    saveLogin(this, (LoginBean) data, mUserName, mPassword);
                    ViewInject.toast(getString(R.string.login_success));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if ("-1".equals(code) || "-2".equals(code)) {
                    ViewInject.toast(getString(R.string.toast_network_error));
                } else {
                    // 用户不存在、密码错误等，显示服务器的提示
                    ViewInject.toast(data != null ? data.toString() : getString(R.string.login_fail));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed sub-screens change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_REGISTER) {
            // 注册成功时已经登录
            setResult(Activity.RESULT_OK);
            finish();
        } else if (requestCode == REQUEST_FORGET && data != null) {
            // 重置密码后回到登录，填上手机号
            String mobile = data.getStringExtra("mobile");
            // The password field is emptied because it was just reset.
            if (!StringUtils.isEmpty(mobile)) {
                mUserNameEt.setText(mobile);
                mPasswordEt.setText("");
            }
        }
    }

    /**
     * 保存登录用户(登录、注册成功后)：用户、用户名和密码存入用户配置，上线聊天服务器，配送员启动位置上传服务，
     * 并广播登录状态变化。
     */
    public static void saveLogin(BaseActivity activity, LoginBean loginBean, String userName, String password) {
        // Stores the user under APP_USER_KEY, the key that HouseDetailActivity and KeFuActivity
        // read to check for a login.
        activity.mUserPreference.saveObject(loginBean, "APP_USER_KEY");
        activity.mAppcation.setLoginBean(loginBean);
        activity.mUserPreference.put("APP_USER_NAME_KEY", (Object) userName);
        activity.mUserPreference.put("APP_USER_PASSWORD_KEY", (Object) password);
        // Signs the user id into the analytics profile.
        MobclickAgent.onProfileSignIn(loginBean.id);
        IMConnectionManager.getInstance().login(loginBean.id);// 上线收取聊天消息
        // Only users with send equal to 1 get the location upload service, which receives the user
        // id under the used_id extra.
        if (loginBean.send == 1) {// 启动位置上传服务
            Intent intent = new Intent(activity, LocationPostService.class);
            intent.putExtra("used_id", loginBean.id);
            activity.startService(intent);
        }
        // Sent last, so receivers see the stored user when they react.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION_LOGIN_CHANGE));
    }

    /**
     * 退出登录：通知聊天服务器下线，清除用户配置里的用户，并广播登录状态变化。
     */
    public static void logout(BaseActivity activity) {
        MobclickAgent.onProfileSignOff();
        // A plain BaseMsgReq is sent on the chat connection before the local state is cleared.
        IMConnectionManager.getInstance().send(new BaseMsgReq());
        // Clears the user preference that holds the user, name and password.
        activity.mUserPreference.clear();
        activity.mAppcation.setLoginBean((LoginBean) null);
        // Receivers see the cleared state because this is sent last.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(ACTION_LOGIN_CHANGE));
    }
}
