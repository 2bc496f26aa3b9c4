/*
 * Receives the outcome of a share started by ShareHelper.shareWithImageUrl, with the same
 * behaviour as ShareCallback. A completed share on any platform except WechatFavorite is reported
 * to the server via CommonRequestHelper.share, and the reply goes to the helper's handler. An
 * error shows a toast and a cancel is ignored.
 */
package com.ralnevio.yuewuhe.utils;

import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.data.helper.CommonRequestHelper;

import java.util.HashMap;

/** 
 * @classname  ShareCallbackDuplicate
 * @desc   分享回调
 */

class ShareCallbackDuplicate implements PlatformActionListener {

	ShareCallbackDuplicate(ShareHelper shareHelper, BaseActivity activity, String shareId, int tableId, String shareTable){
		this.shareHelper = shareHelper;
		this.activity = activity;
		this.shareId = shareId;
		this.tableId = tableId;
		this.shareTable = shareTable;
	}

	final ShareHelper shareHelper;
	final BaseActivity activity;
	final String shareId;
	final int tableId;
	final String shareTable;

	@Override
	public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

		if (!platform.getName().equals("WechatFavorite")) {	//微信收藏不计入分享
			CommonRequestHelper.share(activity, shareId, tableId, shareTable, shareHelper.handler);
		}
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(activity, "分享失败", 0).show();
	}

	@Override
	public void onCancel(Platform platform, int i) {

	}
}
