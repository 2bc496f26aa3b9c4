/*
 * Handles a long press on a forum comment's text. It opens the copy dialog with a
 * CommentCopyAction and a LinkifyBinder, clears the TextView's movement method while the dialog is
 * open, and reports the event as consumed.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.utils.DialogUtils;

class CommentTextLongClickListener implements android.view.View.OnLongClickListener {
    final ForumCommentAdapter adapter;
    final TextView textView;

    CommentTextLongClickListener(final ForumCommentAdapter adapter, final TextView textView) {
        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(final View view) {
        DialogUtils.showCopyDialog(adapter.context, new CommentCopyAction(this, view), new LinkifyBinder(this));
        textView.setMovementMethod(null);
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }
}
