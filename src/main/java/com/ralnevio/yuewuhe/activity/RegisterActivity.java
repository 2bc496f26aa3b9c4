/*
 * Runs registration by phone. getCode asks the server for an SMS or voice code, and a confirmed
 * send starts a 60-second timer that locks the code button. register validates phone, code and
 * password before sending. It keeps the phone and password in fields because the success reply in
 * dispatchNetResponse hands them, with the returned LoginBean, to LoginActivity.saveLogin. Replies
 * are told apart by their request type, and every failure goes through showError.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.UserRemoteRequestHelper;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

/**
 * 注册：手机号取短信(或语音)验证码，填验证码、密码和选填的邀请码注册。
 * 注册成功即登录(与登录成功相同的保存)，返回 RESULT_OK。
 */
public class RegisterActivity extends BaseActivity {

    /** 验证码类型：注册 */
    static final int CODE_TYPE_REGISTER = 1;

    @BindView(id = R.id.register_phone_et)
    private EditText mPhoneEt;
    @BindView(id = R.id.register_code_et)
    private EditText mCodeEt;
    @BindView(id = R.id.register_get_code_tv, click = true)
    TextView mCodeTv;
    @BindView(id = R.id.register_voice_code_tv, click = true)
    private TextView mVoiceCodeTv;
    @BindView(id = R.id.register_password_et)
    private EditText mPasswordEt;
    @BindView(id = R.id.register_invite_et)
    private EditText mInviteEt;
    @BindView(id = R.id.register_btn, click = true)
    private Button mRegisterBtn;

    /**
     * At most one timer runs: startTimer cancels the previous one and onDestroy stops the last.
     */
    private CountDownTimer mTimer;
    /**
     * Filled by register() and read when the registration reply arrives, so a later edit of the
     * fields does not change what is saved.
     */
    private String mMobile;
    private String mPassword;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_register);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createRegisterTitleBar(mActivity);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.register_get_code_tv:
                getCode(false);
                break;
            case R.id.register_voice_code_tv:
                getCode(true);
                break;
            case R.id.register_btn:
                register();
                break;
            default:
                break;
        }
    }

    private void getCode(boolean voice) {
        String mobile = mPhoneEt.getText().toString().trim();
        // An invalid phone shows its own toast; isNetwork is checked only after that, and nothing
        // is sent if either check fails.
        if (!checkPhone(mobile) || !isNetwork()) {
            return;
        }
        if (voice) {
            UserRemoteRequestHelper.getValidateCodeByVoice(this, mobile, CODE_TYPE_REGISTER);
        } else {
            UserRemoteRequestHelper.getValidateCode(this, mobile, CODE_TYPE_REGISTER);
        }
    }

    private void register() {
        mMobile = mPhoneEt.getText().toString().trim();
        String code = mCodeEt.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count toward its length and
        // are sent.
        mPassword = mPasswordEt.getText().toString();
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
        // Length must be 6 to 16 inclusive: 5 characters are refused, 6 and 16 are accepted, and
        // 17 is refused.
        if (mPassword.length() < 6 || mPassword.length() > 16) {
            ViewInject.toast(getString(R.string.toast_password_length));
            return;
        }
        if (!isNetwork()) {
            return;
        }
        String invite = mInviteEt.getText().toString().trim();
        // An empty invite code is sent as null rather than an empty string.
        UserRemoteRequestHelper.register(this, mMobile, mPassword, code, invite.length() == 0 ? null : invite);
    }

    /**
     * 手机号为空或格式不对时提示并返回 false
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
        return true;
    }

    private void startTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Counts 60 seconds in 1-second ticks; each tick shows the whole seconds left, so a tick
        // at 42500 ms shows 42.
        mTimer = new CountDownTimer(60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only the SMS code text is locked during the countdown; the voice code link stays
                // clickable.
                mCodeTv.setClickable(false);
                mCodeTv.setText(ResourceStringFormatter.getString2(mContext,
                        R.string.forget_pwd_send_code_relay, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mCodeTv.setClickable(true);
                mCodeTv.setText(getString(R.string.forget_pwd_get_validate_str));
            }
        }.start();
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg, Object data) {
        // Every reply closes the progress dialog, including ones the switch ignores.
        cancelProgressDialog();
        switch (requestType) {
            case 1283:// 短信验证码
            case 1287:// 语音验证码
                // The timer starts only after the server confirms a send, so a failed request
                // leaves the button free for a retry.
                if ("500".equals(code)) {
                    ViewInject.toast(getString(requestType == 1287 ? R.string.toast_voice_code_sent
                            : R.string.toast_code_sent));
                    startTimer();
                } else {
                    showError(code, data);
                }
                break;
            case 1284:// 注册
                // A success code with no LoginBean is treated as a failure.
                if ("500".equals(code) && data != null) {
                    LoginActivity.saveLogin(this, (LoginBean) data, mMobile, mPassword);
                    ViewInject.toast(getString(R.string.register_success));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    showError(code, data);
                }
                break;
            default:
                break;
        }
    }

    private void showError(String code, Object data) {
        // Codes -1 and -2 are treated as network errors, ahead of any message the reply carries.
        if ("-1".equals(code) || "-2".equals(code)) {
            ViewInject.toast(getString(R.string.toast_network_error));
        } else if (data != null) {
            // 手机号已注册、验证码错误等，显示服务器的提示
            ViewInject.toast(data.toString());
        } else {
            // Reached when the reply has neither a network code nor a message.
            ViewInject.toast(getString(R.string.exception_toast_interface_error));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops ticks from updating the code text after the screen is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
