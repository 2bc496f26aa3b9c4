/*
 * Action run when the cancel choice is picked: it re-adds all link kinds to the owner's text view
 * and makes them clickable again through LinkMovementMethod.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 长按回复后选"取消"：恢复链接点击
 */
class CommentCancelClickListener implements ActionCallback {

	final CommentLongClickListener owner;

	CommentCancelClickListener(CommentLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onAction() {
		Linkify.addLinks(owner.textView, Linkify.ALL);
		owner.textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
