/*
 * Copy action for a reply's menu. It reads the reply from the clicked view's tag, puts the reply's
 * text on the clipboard, then restores links on the owner's text view the same way the cancel
 * action does.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.find.CommentEntity;

/**
 * 长按回复后选"复制"：复制回复的文字，恢复链接点击
 */
class CommentCopyClickListener implements ActionCallback {

	final CommentLongClickListener owner;
	final View view;

	CommentCopyClickListener(CommentLongClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void onAction() {
		CommentEntity comment = (CommentEntity) view.getTag();
		// With no reply in the tag nothing is copied, but links are still restored below.
		if (comment != null) {
			ClipboardManager cmb = (ClipboardManager) owner.adapter.context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(comment.getContent());
		}
		Linkify.addLinks(owner.textView, Linkify.ALL);
		owner.textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
