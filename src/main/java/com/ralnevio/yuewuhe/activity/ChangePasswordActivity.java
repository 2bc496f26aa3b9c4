/*
 * Lets a signed-in user change the password. initData reads the saved user from mUserPreference,
 * submit checks the three fields and sends the request, and dispatchNetResponse handles the reply.
 * mNewPassword is kept between submit and the reply so that, on success, the stored login password
 * is replaced with the value that was actually sent. Only request type 1282 is acted on; any other
 * response just closes the progress dialog.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.UserRemoteRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 修改密码：原密码、新密码、确认新密码。成功后保存的登录密码也换成新密码(启动页自动登录用)。
 */
public class ChangePasswordActivity extends BaseActivity {

    @BindView(id = R.id.pwd_update_old_et)
    private EditText mOldEt;
    @BindView(id = R.id.pwd_update_new_et)
    private EditText mNewEt;
    @BindView(id = R.id.pwd_update_confirm_et)
    private EditText mConfirmEt;
    @BindView(id = R.id.pwd_update_btn, click = true)
    private Button mSubmitBtn;

    private LoginBean mLoginBean;
    private String mNewPassword;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_change_password);
    }

    @Override
    public void initData() {
        super.initData();
        // May be null when no user is saved; submit then opens the login screen instead of
        // checking the fields.
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createPwdUpdateTitleBar(mActivity);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.pwd_update_btn) {
            submit();
        }
    }

    private void submit() {
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        String oldPassword = mOldEt.getText().toString();
        // Held in a field, not a local, because dispatchNetResponse writes it to preferences once
        // the server confirms.
        mNewPassword = mNewEt.getText().toString();
        String confirm = mConfirmEt.getText().toString();
        if (oldPassword.length() == 0) {
            ViewInject.toast(getString(R.string.pwd_update_old_null));
            return;
        }
        // The new password must be 6 to 16 characters inclusive, so 5 or 17 characters is
        // rejected. The old password is only checked for being non-empty.
        if (mNewPassword.length() < 6 || mNewPassword.length() > 16) {
            ViewInject.toast(getString(R.string.toast_password_length));
            return;
        }
        if (!mNewPassword.equals(confirm)) {
            ViewInject.toast(getString(R.string.toast_password_confirm_error));
            return;
        }
        // The progress dialog is shown only after every check above has passed.
        if (!isNetwork()) {
            return;
        }
        showProgressDialog();
        UserRemoteRequestHelper.changPassword(this, mLoginBean.id, oldPassword, mNewPassword);
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg, Object data) {
        // Closed before the type check, so a response of any type dismisses it.
        cancelProgressDialog();
        if (requestType != 1282) {
            return;
        }
        // "500" is handled as success; the saved password is updated before finishing so later
        // auto-login uses the new one.
        if ("500".equals(code)) {
            mUserPreference.put("APP_USER_PASSWORD_KEY", (Object) mNewPassword);
            ViewInject.toast(getString(R.string.toast_pwd_update_success));
            finish();
        } else if ("-1".equals(code) || "-2".equals(code)) {
            ViewInject.toast(getString(R.string.toast_network_error));
        } else if (data != null) {
            // 原密码错误等
            ViewInject.toast(data.toString());
        } else {
            ViewInject.toast(getString(R.string.exception_toast_interface_error));
        }
    }
}
