/*
 * More button handler for the list house section. It opens HouseListActivity with no extras, using
 * the context of the owning adapter.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.HouseListActivity;

class HouseListMoreClickListener implements View.OnClickListener {

    final HouseListHolder holder;
    final HomeTemplateAdapter host;

    HouseListMoreClickListener(HouseListHolder holder, HomeTemplateAdapter
            host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.owner.context, HouseListActivity.class);
        holder.owner.context.startActivity(intent);
    }
}
