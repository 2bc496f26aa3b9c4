/*
 * Bridges script calls from a WebView page to native code. The page calls showComment, which hands
 * the flag to whichever callback is set and runs it on the main thread.
 */
package com.ralnevio.yuewuhe.data.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 网页脚本调用的桥接对象，以 "chanceapp" 注册到 WebView。
 * 新闻详情页通过 JsShowCommentInterface 得知网页要显示还是隐藏底部评论栏。
 */
public class DemoJavascriptInterface {

	/**
	 * 网页通知显示/隐藏评论栏的回调
	 */
	public interface JsShowCommentInterface {
		void showCommentInterface(boolean isShow);
	}

	private Context mContext;
	private JsShowCommentInterface mShowCommentInterface;
	/**
	 * 脚本方法在 WebView 的后台线程执行，回调切回主线程
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public DemoJavascriptInterface(Context context) {
		this.mContext = context;
	}

	/**
	 * Passing null clears the callback, after which showComment returns without posting.
	 */
	public void setShowCommentInterface(JsShowCommentInterface showCommentInterface) {
		this.mShowCommentInterface = showCommentInterface;
	}

	/**
	 * 网页调用 chanceapp.showComment(true/false) 显示或隐藏底部评论栏；没有设置回调时不做任何事
	 */
	@JavascriptInterface
	public void showComment(final boolean isShow) {
		// Reading the field once into a local means a callback cleared after this check cannot
		// cause a NullPointerException inside the posted Runnable.
		final JsShowCommentInterface callback = mShowCommentInterface;
		if (callback == null) {
			return;
		}
		// Posting defers the UI change to the main looper, so the callback runs after this method
		// returns, in order with other posts.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.showCommentInterface(isShow);
			}
		});
	}
}
