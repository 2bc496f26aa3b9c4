/*
 * Handles messages posted to it for TakeAwayCommitOrderActivity on the handler's thread. Only the
 * response tag 5648 is acted on, and other tags are ignored. When status.info is "500", the
 * activity's orderInfoEntity is handed to TakeAwayOrderSuccedActivity and the screen finishes.
 * Otherwise the progress dialog is already closed, and a confirm dialog whose button leads to the
 * order list shows the server's message.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.data.helper.NetStatus;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultHandler extends Handler {
    final TakeAwayCommitOrderActivity activity;
    PayResultHandler (final TakeAwayCommitOrderActivity activity){
        this.activity=activity;
    }


    @Override
    public void handleMessage(Message message) {
        // A message whose obj is not a NetStatus fails this cast with ClassCastException.
        NetStatus status = (NetStatus) message.obj;
        switch (status.reponseTag) {
            case 5648: {
                activity.cancelProgressDialog();
                if ("500".equals(status.info)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity", this.activity.orderInfoEntity);
                    this.activity.showActivity(this.activity, TakeAwayOrderSuccedActivity.class, bundle);
                    this.activity.finish();
                } else {
                    String msg = null;

                    // Otherwise the reply's "msg" is shown in a confirm dialog. If the JSON is
                    // malformed or has no "msg", a general failure message is shown instead.
                    try {
                        JSONObject json = new JSONObject(status.json);
                        msg = json.getString("msg");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        msg = "支付失败";
                    }
                    ConfirmDialog.show(this.activity.mContext, "提示", "确认", msg, new OrderListRedirectCallback(this));
                }
            }
        }

    }
}
