/*
 * Validates the add-address form of TakeAwayAddAddressActivity when its submit action fires. Once
 * every field passes, it sends either a change request or a new-address request through
 * TakeAwayRequestHelper. Each field is read into the activity's own fields (address,
 * detailAddress, linkman, linkmanPhone) just before it is checked. So the activity holds the
 * latest trimmed input up to the first failing field. Checks run in form order and stop at the
 * first failure with a toast. A missing stored login opens LoginActivity instead.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.text.TextUtils;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

class AddAddressSubmitListener implements ViewActionListener {
    final TakeAwayAddAddressActivity activity;

    AddAddressSubmitListener(final TakeAwayAddAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(View view, Object... args) {
        // accounts 140 and 184 use a different address input field
        if (AppConfig.accountId != 140 && AppConfig.accountId != 184) {
            this.activity.address = this.activity.addressEt.getText().toString().trim();
        } else {
            this.activity.address = this.activity.sdDetailaddressEt.getText().toString().trim();
        }

        // Only the address has been read at this point, so a blank address leaves detailAddress,
        // linkman and linkmanPhone holding their earlier values.
        if (TextUtils.isEmpty(this.activity.address)) {
            ViewInject.toast("请填写配送地址!");
        } else {
            this.activity.detailAddress = this.activity.detailaddressEt.getText().toString().trim();
            if (TextUtils.isEmpty(this.activity.detailAddress)) {
                ViewInject.toast("请填写详细地址!");
            } else {
                this.activity.linkman = this.activity.linkmanEt.getText().toString().trim();
                if (TextUtils.isEmpty(this.activity.linkman)) {
                    ViewInject.toast("请填写联系人!");
                } else {
                    this.activity.linkmanPhone = this.activity.linkmanPhoneEt.getText().toString().trim();
                    if (TextUtils.isEmpty(this.activity.linkmanPhone)) {
                        ViewInject.toast("请填写联系电话!");
                    } else if (!PhoneValidator.isPhone(this.activity.linkmanPhone)) {
                        ViewInject.toast(this.activity.getString(R.string.toast_phone_invalid));
                    } else if (!TextUtils.isEmpty(this.activity.longitude) && !TextUtils.isEmpty(this.activity.latitude) && Double.valueOf(this.activity.longitude).doubleValue() != 0.0D && Double.valueOf(this.activity.latitude).doubleValue() != 0.0D) {
                        LoginBean loginBean = (LoginBean) this.activity.mUserPreference.getObject("APP_USER_KEY");
                        if (loginBean != null && !TextUtils.isEmpty(loginBean.id)) {
                            this.activity.showProgressDialog("正在提交配送地址数据...");
                            // When isChange is true, the existing mAwayAddressBean is updated and
                            // its address_id is sent as a string. Otherwise a new address is
                            // created, and no id is sent.
                            if (this.activity.isChange) {
                                TakeAwayRequestHelper.getOutChangeAddrees(this.activity, loginBean.id, this.activity.linkman, this.activity.linkmanPhone, this.activity.mAwayAddressBean.address_id + "", this.activity.address, this.activity.latitude, this.activity.longitude, this.activity.detailAddress);
                            } else {
                                TakeAwayRequestHelper.getOutAddressList(this.activity, loginBean.id, this.activity.linkman, this.activity.linkmanPhone, this.activity.address, this.activity.latitude, this.activity.longitude, this.activity.detailAddress);
                            }
                        } else {
                            this.activity.showActivity(this.activity, LoginActivity.class);
                        }
                    } else {
                        ViewInject.toast("请重新定位!");
                    }
                }
            }
        }
    }
}
