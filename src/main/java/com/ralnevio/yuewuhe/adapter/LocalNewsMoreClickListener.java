/*
 * More button handler for the local news section. It opens NewsLocalActivity from the owning
 * adapter's context.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.NewsLocalActivity;

class LocalNewsMoreClickListener implements View.OnClickListener {

    final LocalNewsHolder holder;
    final HomeTemplateAdapter host;

    LocalNewsMoreClickListener(LocalNewsHolder holder, HomeTemplateAdapter
            host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // CLEAR_TOP reuses an existing NewsLocalActivity in the task. NEW_TASK lets the start
        // succeed when the context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(holder.owner.context, NewsLocalActivity.class);
        holder.owner.context.startActivity(intent);
    }
}
