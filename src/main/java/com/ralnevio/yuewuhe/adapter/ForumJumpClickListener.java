/*
 * Sends the same forum-jump broadcast as ForumJumpBroadcastClickListener, but for the button in
 * MoreViewHolder.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

class ForumJumpClickListener implements View.OnClickListener {


    final MoreViewHolder holder;
    final HomeTemplateAdapter adapter;
    ForumJumpClickListener(MoreViewHolder holder, HomeTemplateAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("csl.shortcuts.forum.jump.broadcast");
        // The context is taken from the holder's adapter when the click happens.
        holder.adapter.context.sendBroadcast(intent);
    }
}
