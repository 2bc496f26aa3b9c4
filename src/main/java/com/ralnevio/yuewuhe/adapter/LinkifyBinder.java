/*
 * Callback that, when run, adds every Linkify.ALL link type to the holder's textView and sets
 * LinkMovementMethod so taps on those links are handled.
 */
package com.ralnevio.yuewuhe.adapter;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;

import com.ralnevio.yuewuhe.callback.ActionCallback;

// -------------------------------------------------------------------------
// CHILD CLASS: LinkifyBinder
// Implements deferred Linkify with holder reference
// -------------------------------------------------------------------------
class LinkifyBinder implements ActionCallback {
    final CommentTextLongClickListener holder;

    LinkifyBinder(CommentTextLongClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAction() {
        Linkify.addLinks(holder.textView, Linkify.ALL);
        holder.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
