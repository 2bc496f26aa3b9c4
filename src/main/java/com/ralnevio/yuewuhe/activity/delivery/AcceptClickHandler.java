/*
 * Handles the accept button on a waiting-order row. It opens a confirmation dialog four fifths of
 * the screen wide and passes the clicked row position to an AcceptConfirmHandler, which the dialog
 * calls back to carry out the accept.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import com.ralnevio.yuewuhe.adapter.delivery.DeliveryActionClickListener;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;

class AcceptClickHandler implements DeliveryActionClickListener {
    final DeliveryWaitFragment fragment;

    AcceptClickHandler(DeliveryWaitFragment f) {
        fragment = f;
    }

    @Override
    public void onActionClick(int position) {
        ConfirmDialog.show(fragment.mContext,
                BaseApplication.screenWidth * 4 / 5, true, true, "提示",
                "是否要接单!", "立即接单", "暂不接单", -1, -1, new AcceptConfirmHandler(this, position), null);
    }
}
