/*
 * Copies a comment's text to the system clipboard when the user chooses "copy" in the long-press
 * dialog. The comment is read from the tag of the view that was long-pressed. Afterwards, the
 * owning listener's TextView gets its link detection and LinkMovementMethod back.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;

import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.find.CommentEntity;

class CommentCopyAction implements ActionCallback {
    final CommentTextLongClickListener owner;
    final View view;

    CommentCopyAction(final CommentTextLongClickListener owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAction() {
        final CommentEntity forumContentEntity = (CommentEntity) view
                .getTag();
        // The context comes from the adapter that owns the long-click listener.
        ClipboardManager cmb = (ClipboardManager) owner.adapter.context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(forumContentEntity.getContent());
        // The long-click handler clears the TextView's movement method. Here the links are added
        // again and the LinkMovementMethod is restored, so links in the comment work again after
        // copying.
        Linkify.addLinks(owner.textView, Linkify.EMAIL_ADDRESSES
                | Linkify.PHONE_NUMBERS | Linkify.WEB_URLS | Linkify.MAP_ADDRESSES);
        owner.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
