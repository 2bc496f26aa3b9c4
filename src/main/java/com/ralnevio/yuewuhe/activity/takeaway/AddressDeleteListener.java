/*
 * Handles a delete request from the address list adapter. It asks the server to delete the address
 * at the given position, or opens LoginActivity when there is no stored login with a non-empty id.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.text.TextUtils;

import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.takeaway.OnAddressDeleteListener;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayAddressBean;

class AddressDeleteListener implements OnAddressDeleteListener {
    final TakeAwayAddressManagerActivity activity;

    AddressDeleteListener(final TakeAwayAddressManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position) {
        // The position is stored on the activity even when the login check fails. The address id
        // sent below is read back through this field rather than from the parameter.
        this.activity.mDetelePosition = position;
        LoginBean loginBean = ((LoginBean) this.activity.mUserPreference.getObject("APP_USER_KEY"));
        if (loginBean != null && !TextUtils.isEmpty(loginBean.id)) {
            TakeAwayRequestHelper.deleteOutAddress(this.activity, loginBean.id, ((TakeAwayAddressBean) this.activity.awaybeanList.get(this.activity.mDetelePosition)).address_id + "");
        } else {
            this.activity.showActivity(this.activity, LoginActivity.class);
        }
    }
}
