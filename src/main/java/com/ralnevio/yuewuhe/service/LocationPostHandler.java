/*
 * Main-thread callback for the location post request made by LocationPostService. It only reacts
 * to responses tagged 17, and it logs the server's msg field when info is "500".
 */
package com.ralnevio.yuewuhe.service;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.core.common.LogUtils;
import com.ralnevio.yuewuhe.data.helper.NetStatus;

import org.json.JSONException;
import org.json.JSONObject;

class LocationPostHandler extends Handler {

	final LocationPostService service;

	LocationPostHandler(LocationPostService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		NetStatus status = (NetStatus) msg.obj;
		switch (status.reponseTag) {
		case 17:
			// A body that is not JSON, or that has no msg key, lands in the catch and is logged at
			// info level instead.
			if ("500".equals(status.info)) {
				try {
					JSONObject jsonObject = new JSONObject(status.json);
					String msgInfo = jsonObject.getString("msg");
					LogUtils.logDebug("TAG", "msgInfo: " + msgInfo);
				} catch (JSONException e) {
					LogUtils.logInfo("TAG", "address post location is error!!!");
				}
			}
			break;
		}
	}

}
