/*
 * Opens the full service list screen when the section's "more" button is tapped, using the home
 * adapter context reached through the holder.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.OsServiceItemMoreActivity;

//服务更多
class ServiceHolder12MoreListener implements View.OnClickListener {
    final ServiceHolder12 holder;
    final HomeTemplateAdapter homeAdapter;

    ServiceHolder12MoreListener(ServiceHolder12 holder,HomeTemplateAdapter homeAdapter){
        this.holder = holder;
        this.homeAdapter = homeAdapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(holder.homeAdapter.context, OsServiceItemMoreActivity.class);
        holder.homeAdapter.context.startActivity(intent);
    }
}
