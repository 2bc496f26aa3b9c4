/*
 * Opens the red packet main screen when the banner is tapped, but only when the adapter's
 * isUserLogin returns true for the adapter's context. Otherwise this listener starts nothing.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.RedPacketMainActivity;

class RedPacketClickListener implements View.OnClickListener {


    final RedPacketViewHolder holder;
    final HomeTemplateAdapter parentAdapter;

    RedPacketClickListener(RedPacketViewHolder holder, HomeTemplateAdapter adapter) {
        this.holder = holder;
        this.parentAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (holder.parentAdapter.isUserLogin(holder.parentAdapter.context)) {
            Intent intent = new Intent();
            intent.setClass(holder.parentAdapter.context, RedPacketMainActivity.class);
            // CLEAR_TOP reuses an existing red packet screen in the task by removing the
            // activities above it. NEW_TASK lets the start succeed even if the adapter's context
            // is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            holder.parentAdapter.context.startActivity(intent);
        }
    }
}
