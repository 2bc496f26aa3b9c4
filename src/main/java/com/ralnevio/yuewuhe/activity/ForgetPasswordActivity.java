/*
 * Password recovery in three steps: getCode requests an SMS or voice code for the typed number,
 * submit sends the typed code for checking, and a passed check opens ResetPasswordActivity for a
 * result. dispatchNetResponse routes replies by request type: a sent code of either kind starts a
 * 60-second countdown on the SMS button, and a checked code launches the reset screen. When the
 * reset screen returns RESULT_OK, this screen also returns RESULT_OK with the number and closes.
 * The timer is cancelled on destroy.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.helper.UserRemoteRequestHelper;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

/**
 * 忘记密码：手机号取找回密码的验证码(短信或语音)，"提交"校验验证码，通过后进入重置密码。
 * 重置成功后返回 RESULT_OK，结果里带 "mobile"。
 */
public class ForgetPasswordActivity extends BaseActivity {

    /** 验证码类型：找回密码 */
    static final int CODE_TYPE_FORGET = 2;

    /**
     * Request code for ResetPasswordActivity, matched again in onActivityResult.
     */
    private static final int REQUEST_RESET = 1;

    @BindView(id = R.id.forget_phone_et)
    private EditText mPhoneEt;
    @BindView(id = R.id.forget_code_et)
    private EditText mCodeEt;
    @BindView(id = R.id.forget_get_code_tv, click = true)
    TextView mCodeTv;
    @BindView(id = R.id.forget_voice_code_tv, click = true)
    private TextView mVoiceCodeTv;

    /**
     * At most one countdown runs at a time, because startTimer cancels the previous one.
     */
    private CountDownTimer mTimer;
    /**
     * Captured by submit, then passed to the reset screen and returned to the caller, so it is the
     * number whose code was checked.
     */
    private String mMobile;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_forget_password);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createForgetTitleBar(mActivity).setActionListener(new ViewActionListener() {
            @Override
            public void onAction(View view, Object... v) {
                submit();
            }
        });
        String mobile = getIntent().getStringExtra("mobile");
        // A number passed in by the caller is prefilled only when PhoneValidator.isPhone accepts
        // it.
        if (!StringUtils.isEmpty(mobile) && PhoneValidator.isPhone(mobile)) {
            mPhoneEt.setText(mobile);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.forget_get_code_tv:
                getCode(false);
                break;
            case R.id.forget_voice_code_tv:
                getCode(true);
                break;
            default:
                break;
        }
    }

    private void getCode(boolean voice) {
        String mobile = mPhoneEt.getText().toString().trim();
        if (!checkPhone(mobile) || !isNetwork()) {
            return;
        }
        // Both channels use the same code type, and both successful replies start the same
        // countdown.
        if (voice) {
            UserRemoteRequestHelper.getValidateCodeByVoice(this, mobile, CODE_TYPE_FORGET);
        } else {
            UserRemoteRequestHelper.getValidateCode(this, mobile, CODE_TYPE_FORGET);
        }
    }

    /**
     * 提交：校验验证码
     */
    final void submit() {
        mMobile = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        if (!checkPhone(mMobile)) {
            return;
        }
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
        // The code is checked by the server; on "500" dispatchNetResponse opens the reset screen.
        UserRemoteRequestHelper.vaildateCode(this, mMobile, code);
    }

    private boolean checkPhone(String mobile) {
        if (mobile.length() == 0) {
            ViewInject.toast(getString(R.string.toast_phone_null));
            return false;
        }
        if (!PhoneValidator.isPhone(mobile)) {
            ViewInject.toast(getString(R.string.toast_phone_error));
            return false;
        }
        return true;
    }

    /**
     * Counts down 60 seconds in 1-second ticks on the SMS button. millisUntilFinished / 1000
     * truncates, so 59,400 ms shows 59.
     */
    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Setting clickability on every tick disables the button from the first tick. Only
                // the SMS button is locked; the voice button stays clickable.
                mCodeTv.setClickable(false);
                mCodeTv.setText(ResourceStringFormatter.getString2(mContext,
                        R.string.forget_pwd_send_code_relay, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Restores the button's clickability and its original text.
                mCodeTv.setClickable(true);
                mCodeTv.setText(getString(R.string.forget_pwd_get_validate_str));
            }
        }.start();
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg, Object data) {
        cancelProgressDialog();
        switch (requestType) {
            case 1283:// 短信验证码
            case 1287:// 语音验证码
                if ("500".equals(code)) {
                    // The toast text depends on which channel answered.
                    ViewInject.toast(getString(requestType == 1287 ? R.string.toast_voice_code_sent
                            : R.string.toast_code_sent));
                    startTimer();
                } else {
                    showError(code, data);
                }
                break;
            case 1285:// 校验验证码
                if ("500".equals(code)) {
                    Intent intent = new Intent(mContext, ResetPasswordActivity.class);
                    intent.putExtra("mobile", mMobile);
                    // Started for a result so the reset outcome comes back to onActivityResult.
                    startActivityForResult(intent, REQUEST_RESET);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, for example backing out of the reset screen, leaves this screen open.
        if (requestCode == REQUEST_RESET && resultCode == Activity.RESULT_OK) {
            Intent result = new Intent();
            result.putExtra("mobile", mMobile);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled so onTick no longer updates this screen's views after destroy.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
