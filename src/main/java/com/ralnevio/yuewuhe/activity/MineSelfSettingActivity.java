/*
 * Edits the saved user's nickname, sex and city. initData loads the user from preferences, and
 * initWidget fills the form or sends the user to login when none is saved. The title-bar action
 * calls save, which validates the input and sends the update request. dispatchNetResponse copies
 * the returned profile fields into the stored user, saves it, broadcasts a login change and closes
 * the page, while phone changes come back through onActivityResult.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.CircleImageView;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

/**
 * 个人信息(我的页面点头像进入)：头像、昵称、性别、城市，标题栏"保存"提交；
 * 手机号进入修改手机号，密码进入修改密码。保存成功后更新保存的用户并广播登录状态变化(我的页面刷新)。
 */
public class MineSelfSettingActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to know the phone-number screen has returned.
     */
    private static final int REQUEST_CHANGE_PHONE = 1;

    @BindView(id = R.id.person_head_iv)
    private CircleImageView mHeadIv;
    @BindView(id = R.id.person_nickname_et)
    private EditText mNicknameEt;
    @BindView(id = R.id.person_sex_rg)
    private RadioGroup mSexRg;
    @BindView(id = R.id.person_city_et)
    private EditText mCityEt;
    @BindView(id = R.id.person_phone_item, click = true)
    private RelativeLayout mPhoneItem;
    @BindView(id = R.id.person_phone_tv)
    private TextView mPhoneTv;
    @BindView(id = R.id.person_password_item, click = true)
    private RelativeLayout mPasswordItem;

    private LoginBean mLoginBean;
    private ImageLoader mImageLoader = new ImageLoader();

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_person_info);
    }

    @Override
    public void initData() {
        super.initData();
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createPersonInfoTitleBar(mActivity).setActionListener(new ViewActionListener() {
            @Override
            public void onAction(View view, Object... v) {
                save();
            }
        });
        // Without a stored user the page can neither show nor save anything, so it opens login and
        // closes itself before reading any user field.
        if (mLoginBean == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        mImageLoader.displayImage(mHeadIv, mLoginBean.headimage);
        mNicknameEt.setText(mLoginBean.nickname);
        // Sex is coded 1 for man and 2 for woman; any other value leaves both radio buttons
        // unchecked.
        if (mLoginBean.sex == 1) {
            mSexRg.check(R.id.person_sex_man_rb);
        } else if (mLoginBean.sex == 2) {
            mSexRg.check(R.id.person_sex_woman_rb);
        }
        mCityEt.setText(mLoginBean.city);
        // Only a masked form of the mobile number is shown; the number itself is changed on its
        // own screen.
        mPhoneTv.setText(PhoneValidator.maskPhone(mLoginBean.mobile));
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.person_phone_item:
                startActivityForResult(new Intent(mContext, ChangePhoneNumberActivity.class), REQUEST_CHANGE_PHONE);
                break;
            case R.id.person_password_item:
                startActivity(new Intent(mContext, ChangePasswordActivity.class));
                break;
            default:
                break;
        }
    }

    final void save() {
        String nickname = mNicknameEt.getText().toString().trim();
        // Trimming first means a nickname made only of spaces counts as empty and is rejected.
        if (nickname.length() == 0) {
            ViewInject.toast(getString(R.string.person_nickname_null));
            return;
        }
        // Same coding as when filling the form, with 0 when neither button is checked, e.g. a user
        // stored with sex 0 who saves without choosing sends 0.
        int sex = 0;
        int checked = mSexRg.getCheckedRadioButtonId();
        if (checked == R.id.person_sex_man_rb) {
            sex = 1;
        } else if (checked == R.id.person_sex_woman_rb) {
            sex = 2;
        }
        // Without a network the request is not sent, and the form keeps its edits.
        if (!isNetwork()) {
            return;
        }
        MineRemoteRequestHelper.updateUserInfo(this, mLoginBean.id, nickname, sex,
                mCityEt.getText().toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful return from the phone screen the stored user is read again, so the
        // masked number shows what is now saved.
        if (requestCode == REQUEST_CHANGE_PHONE && resultCode == Activity.RESULT_OK) {
            mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
            mPhoneTv.setText(PhoneValidator.maskPhone(mLoginBean.mobile));
        }
    }

    @Override
    protected void dispatchNetResponse(String code, int requestType, String msg, Object data) {
        cancelProgressDialog();
        // Only the user-update reply is handled here; any other request type is ignored once the
        // progress dialog is closed.
        if (requestType != 20483) {
            return;
        }
        // "500" is the success code here; a 500 with no data falls through to the generic
        // interface-error toast.
        if ("500".equals(code) && data != null) {
            LoginBean updated = (LoginBean) data;
            // 等级、签到等以服务器为准，资料字段换成新的
            mLoginBean.nickname = updated.nickname;
            mLoginBean.sex = updated.sex;
            mLoginBean.city = updated.city;
            // Saving to preferences and to the application object keeps both copies in step before
            // other pages are told to reload.
            mUserPreference.saveObject(mLoginBean, "APP_USER_KEY");
            mAppcation.setLoginBean(mLoginBean);
            android.support.v4.content.LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent(LoginActivity.ACTION_LOGIN_CHANGE));
            ViewInject.toast(getString(R.string.person_save_success));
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
