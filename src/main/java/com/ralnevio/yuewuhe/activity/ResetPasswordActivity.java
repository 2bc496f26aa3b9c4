/*
 * Collects a new password twice for the mobile number passed in by the previous screen, checks it
 * locally, then sends it through UserRemoteRequestHelper.resetPassword and handles the reply in
 * dispatchNetResponse. initData must run before submit so that mMobile is set. The title bar
 * action is the only thing that calls submit. Replies with any other request type are ignored, and
 * a success reply closes the screen with RESULT_OK.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.helper.UserRemoteRequestHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

/**
 * 重置密码(忘记密码校验验证码之后)：输入两次新密码，"确定"提交；成功返回 RESULT_OK。
 * extra "mobile"：已通过验证的手机号。
 */
public class ResetPasswordActivity extends BaseActivity {

    @BindView(id = R.id.reset_password_et)
    private EditText mPasswordEt;
    @BindView(id = R.id.reset_password_confirm_et)
    private EditText mConfirmEt;

    private String mMobile;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_reset_password);
    }

    @Override
    public void initData() {
        super.initData();
        // Null if the caller left out the extra; it is passed to the request unchanged.
        mMobile = getIntent().getStringExtra("mobile");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createForgetChangeTitleBar(mActivity).setActionListener(new ViewActionListener() {
            @Override
            public void onAction(View view, Object... v) {
                submit();
            }
        });
    }

    /**
     * The checks run in a fixed order: length, then match, then network. Only the first rule that
     * fails is toasted. For example, "abc12" (5 characters) fails on length even when the confirm
     * field matches it.
     */
    final void submit() {
        String password = mPasswordEt.getText().toString();
        String confirm = mConfirmEt.getText().toString();
        // Both bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail. The text is not
        // trimmed, so spaces count toward the length.
        if (password.length() < 6 || password.length() > 16) {
            ViewInject.toast(getString(R.string.toast_password_length));
            return;
        }
        if (!password.equals(confirm)) {
            ViewInject.toast(getString(R.string.toast_password_confirm_error));
            return;
        }
        // isNetwork comes from BaseActivity. When it returns false, this method sends nothing and
        // shows no toast of its own.
        if (!isNetwork()) {
            return;
        }
        UserRemoteRequestHelper.resetPassword(this, mMobile, password);
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg, Object data) {
        // Called before the type check, so any reply that reaches this screen closes the progress
        // dialog.
        cancelProgressDialog();
        if (requestType != 1286) {
            return;
        }
        // Code "500" is handled as success. "-1" and "-2" get the network-error toast. Any other
        // code shows the text of data when data is present, and the interface-error toast
        // otherwise.
        if ("500".equals(code)) {
            ViewInject.toast(getString(R.string.toast_reset_password_success));
            setResult(Activity.RESULT_OK);
            finish();
        } else if ("-1".equals(code) || "-2".equals(code)) {
            ViewInject.toast(getString(R.string.toast_network_error));
        } else if (data != null) {
            ViewInject.toast(data.toString());
        } else {
            ViewInject.toast(getString(R.string.exception_toast_interface_error));
        }
    }
}
