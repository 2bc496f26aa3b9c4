/*
 * Sends the forum-jump broadcast when the more button on the home forum row is tapped. The actual
 * navigation is left to whatever receiver is registered for that action.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class ForumJumpBroadcastClickListener implements View.OnClickListener {

    final ForumListViewHolder holder;
    final HomeTemplateAdapter adapter;
    final Context context;
    ForumJumpBroadcastClickListener(ForumListViewHolder holder, HomeTemplateAdapter adapter, Context context) {
        this.holder = holder;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The intent carries only an action, with no component or extras, so delivery depends
        // entirely on receivers registered for that action string.
        Intent intent = new Intent();
        intent.setAction("csl.shortcuts.forum.jump.broadcast");
        context.sendBroadcast(intent);
    }
}
