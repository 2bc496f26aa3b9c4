/*
 * Changes the account phone number in two network steps. getCode requests a change-phone code for
 * the typed number and, once it is sent, starts a 60-second PhoneCodeCountDownTimer; submit then
 * sends the new number together with the code. Both steps go through checkPhone, which also
 * rejects the number already on the account. dispatchNetResponse routes replies by request type. A
 * successful change updates the saved user, the application's copy and, when the login name was
 * the old number, the saved login name, then returns the new number to the caller. The timer is
 * cancelled in onDestroy.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.UserRemoteRequestHelper;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 修改手机号：新手机号取更换手机号的验证码(60秒内不能再取，见 PhoneCodeCountDownTimer)，
 * 填验证码提交。成功后保存的用户和登录名换成新手机号，返回 RESULT_OK。
 */
public class ChangePhoneNumberActivity extends BaseActivity {

    /** 验证码类型：更换手机号 */
    static final int CODE_TYPE_CHANGE_PHONE = 3;

    @BindView(id = R.id.change_phone_current_tv)
    private TextView mCurrentTv;
    @BindView(id = R.id.change_phone_et)
    private EditText mPhoneEt;
    @BindView(id = R.id.change_phone_code_et)
    private EditText mCodeEt;
    @BindView(id = R.id.change_phone_get_code_tv, click = true)
    TextView mCodeTv;
    @BindView(id = R.id.change_phone_btn, click = true)
    private Button mSubmitBtn;

    private LoginBean mLoginBean;
    private PhoneCodeCountDownTimer mTimer;
    /**
     * The number sent with the change request, kept so the success branch stores that same value
     * even if the field was edited in the meantime.
     */
    private String mMobile;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_change_phone);
    }

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createChangePhoneTitleBar(mActivity);
        // The current number is shown masked; with no saved user or an empty number, the line is
        // hidden.
        if (mLoginBean != null && !StringUtils.isEmpty(mLoginBean.mobile)) {
            mCurrentTv.setText(getString(R.string.change_phone_current,
                    PhoneValidator.maskPhone(mLoginBean.mobile)));
        } else {
            mCurrentTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.change_phone_get_code_tv:
                getCode();
                break;
            case R.id.change_phone_btn:
                submit();
                break;
            default:
                break;
        }
    }

    private void getCode() {
        String mobile = mPhoneEt.getText().toString().trim();
        // checkPhone shows its own toast; because || short-circuits, the network check runs only
        // when the number is valid.
        if (!checkPhone(mobile) || !isNetwork()) {
            return;
        }
        UserRemoteRequestHelper.getValidateCode(this, mobile, CODE_TYPE_CHANGE_PHONE);
    }

    private void submit() {
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        mMobile = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        if (!checkPhone(mMobile)) {
            return;
        }
        // An empty code gets its own message before the format check by
        // PhoneValidator.isVerifyCode.
        if (code.length() == 0) {
            ViewInject.toast(getString(R.string.toast_code_null));
            return;
        }
        if (!PhoneValidator.isVerifyCode(code)) {
            ViewInject.toast(getString(R.string.toast_code_error));
            return;
        }
        if (!isNetwork()) {
            return;
        }
        // mLoginBean.id identifies the account; mMobile is read again by the response handler.
        UserRemoteRequestHelper.resetPhoneNumber(this, mLoginBean.id, mMobile, code);
    }

    /**
     * Returns false after a toast for an empty number, a number PhoneValidator.isPhone rejects, or
     * the number already saved on the account. With no saved user, the last check is skipped.
     */
    private boolean checkPhone(String mobile) {
        if (mobile.length() == 0) {
            ViewInject.toast(getString(R.string.toast_phone_null));
            return false;
        }
        if (!PhoneValidator.isPhone(mobile)) {
            ViewInject.toast(getString(R.string.toast_phone_error));
            return false;
        }
        if (mLoginBean != null && mobile.equals(mLoginBean.mobile)) {
            ViewInject.toast(getString(R.string.toast_change_phone_same));
            return false;
        }
        return true;
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg, Object data) {
        cancelProgressDialog();
        switch (requestType) {
            case 1283:// 验证码
                if ("500".equals(code)) {
                    ViewInject.toast(getString(R.string.toast_code_sent));
                    // A previous timer is cancelled first, so two countdowns never drive the code
                    // button at once, for example when a second code is sent.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    // 60,000 ms in total, ticking every 1,000 ms.
                    mTimer = new PhoneCodeCountDownTimer(this, 60 * 1000L, 1000L);
                    mTimer.start();
                } else {
                    showError(code, data);
                }
                break;
            case 1288:// 更换手机号
                if ("500".equals(code)) {
                    // 用手机号登录的，登录名也换成新手机号
                    String userName = mUserPreference.getString("APP_USER_NAME_KEY");
                    // mLoginBean is non-null here, because the change request is only sent from
                    // submit, which returns early when it is null.
                    if (userName != null && userName.equals(mLoginBean.mobile)) {
                        mUserPreference.put("APP_USER_NAME_KEY", (Object) mMobile);
                    }
                    mLoginBean.mobile = mMobile;
                    // Saved under the same key initData reads, and also given to the application
                    // object so it holds the new number.
                    mUserPreference.saveObject(mLoginBean, "APP_USER_KEY");
                    mAppcation.setLoginBean(mLoginBean);
                    ViewInject.toast(getString(R.string.toast_change_phone_success));
                    Intent result = new Intent();
                    // The caller receives the new number under "mobile".
                    result.putExtra("mobile", mMobile);
                    setResult(Activity.RESULT_OK, result);
                    finish();
                } else {
                    showError(code, data);
                }
                break;
            default:
                break;
        }
    }

    /**
     * "-1" and "-2" map to the network-error message; otherwise the server data's text is shown,
     * or a generic interface error when data is null.
     */
    private void showError(String code, Object data) {
        if ("-1".equals(code) || "-2".equals(code)) {
            ViewInject.toast(getString(R.string.toast_network_error));
        } else if (data != null) {
            ViewInject.toast(data.toString());
        } else {
            ViewInject.toast(getString(R.string.exception_toast_interface_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no later tick updates this screen's views.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
