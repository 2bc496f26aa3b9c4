/*
 * Main-thread handler for order-submission responses. It reads a NetStatus from the message and
 * acts only on tag 4133: it closes the progress dialog, then moves to the wait-send page when info
 * is "500" and otherwise shows a hint dialog.
 */
package com.ralnevio.yuewuhe.activity;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.data.helper.NetStatus;

/**
 * 提交订单的Handler
 */
class CarOrderSubmitHandler extends Handler {
	final CarOrderSubmitActivity activity;

	CarOrderSubmitHandler(CarOrderSubmitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		NetStatus status = (NetStatus) msg.obj;
		switch (status.reponseTag) {
			case 4133:
				activity.cancelProgressDialog();
				if ("500".equals(status.info)) {
					activity.toWaitSendPageNo();
				} else {
					activity.hintDialog(status);
				}
				break;
			default:
				break;
		}
	}
}
