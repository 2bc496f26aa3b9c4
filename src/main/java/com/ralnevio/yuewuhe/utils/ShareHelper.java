/*
 * Starts one-click shares through ShareSDK's OnekeyShare and holds the state its callbacks need.
 * Each share method initialises the SDK, stores the application context, fills the share panel and
 * attaches a listener that reports completed shares. The server reply reaches handler, a
 * ShareMessageHandler, which shows the result and stops the SDK with the stored context.
 */
package com.ralnevio.yuewuhe.utils;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;

import java.util.List;

/** 
 * @classname  ShareHelper
 * @desc   分享助手
 */

public class ShareHelper {

	/**
	 * Overwritten by every share call and read by ShareMessageHandler when stopping the SDK, so
	 * with the single shared instance it holds the most recent caller's application context.
	 */
	Context context;
	private static ShareHelper instance;
	
	public static synchronized ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}
	
	Handler handler = new ShareMessageHandler(this);
	
	public void shareWithImageUrl(final BaseActivity activity, String title, 
			String text, String imageUrl, int tableId, String shareId,
			String tableName, String url) {
		ShareSDK.initSDK(activity.getApplicationContext());
		
		context = activity.getApplicationContext();
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setUrl(url);

		oks.setComment(activity.getResources().getString(R.string.app_name));
		
		// A null or empty imageUrl falls back to the logo URL from the application's home data.
		if (imageUrl != null && imageUrl.length()>0) {
			oks.setImageUrl(imageUrl);
		} else {
			oks.setImageUrl(BaseApplication.getInstance().getHomeResultBean()
					.getAbout().getLogoImageUrl());
		}
		oks.setCallback(new ShareCallbackDuplicate(this, activity, shareId, tableId, tableName));
		oks.show(activity);
	}
	
	
	public void shareWithImageList(final BaseActivity activity, String title, 
			String text, List<String> imageUrlList, int tableId, String shareId,
			String tableName, String url){
		ShareSDK.initSDK(activity.getApplicationContext());
		context = activity.getApplicationContext();
		final OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setUrl(url);

		oks.setComment(activity.getResources().getString(R.string.app_name));
		
		if (imageUrlList != null && imageUrlList.size()>0) {
			// Only the first image of the list is shared, and a null or empty list falls back to
			// the logo.
			oks.setImageUrl(imageUrlList.get(0));
		} else {
			oks.setImageUrl(BaseApplication.getInstance().getHomeResultBean()
					.getAbout().getLogoImageUrl());
		}
		oks.setCallback(new ShareCallback(this, activity, shareId, tableId, tableName));
		oks.show(activity);
	}
}
