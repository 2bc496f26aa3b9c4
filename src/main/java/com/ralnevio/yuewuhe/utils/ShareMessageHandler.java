/*
 * Handles the server reply to a share report. For what 1 it reads a NetStatus and toasts either a
 * success message with earned points and experience or the server's own object. It then stops
 * ShareSDK with the context ShareHelper saved, and other message codes are ignored.
 */
package com.ralnevio.yuewuhe.utils;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.ShareSDK;

import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.helper.NetStatus;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @classname  ShareMessageHandler
 * @desc   Handler触发的部分
 */
 class ShareMessageHandler extends Handler {
	
	ShareMessageHandler(ShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	final ShareHelper shareHelper;
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:	//统一处理网络数据
				NetStatus status = (NetStatus) msg.obj;
				if ("500".equals(status.info)) {
					JSONObject data = null;
					try {
						data = new JSONObject(status.json);
						// The reward fields sit in a JSON object encoded as the string value of
						// msg inside the reply.
						data = new JSONObject(data.optString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					int addJifen = data.optInt("add_jifen");
					int addEmpiric = data.optInt("add_empiric");
					StringBuilder messageBuilder = new StringBuilder();
					messageBuilder.append("分享成功");
					// Rewards of 0 or less are left out: add_jifen 5 with add_empiric 0 gives
					// 分享成功,获得5 followed by AppSettings.pointsLabel.
					if (addJifen > 0) {
						messageBuilder.append(",获得").append(addJifen)
								.append(AppSettings.pointsLabel);
					}
					if (addEmpiric > 0) {
						messageBuilder.append(",获得").append(addEmpiric)
								.append("经验");
					}
					ViewInject.toast(messageBuilder.toString());
				} else {
					ViewInject.toast(status.object.toString());
				}
				ShareSDK.stopSDK(shareHelper.context);
				break;
		}
	}
}
