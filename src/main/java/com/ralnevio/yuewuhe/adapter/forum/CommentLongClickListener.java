/*
 * On a long press on a comment's text, shows a dialog through DialogUtils with copy and cancel
 * listeners built from this listener and the pressed view. It then clears the TextView's movement
 * method, so span taps stop until getView binds the row again. Returning true consumes the long
 * press.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.utils.DialogUtils;

class CommentLongClickListener implements View.OnLongClickListener {

    final CommentAdapter adapter;
    final TextView textView;

    public CommentLongClickListener(CommentAdapter adapter, TextView textView) {

        this.adapter = adapter;
        this.textView = textView;
    }

    @Override
    public boolean onLongClick(View v) {

        DialogUtils.show(adapter.context,
                new CommentCopyClickListener(
                        this,
                        v),
                new CommentCancelClickListener(
                        this));
        textView.setMovementMethod(null);
        return true;
    }

}
