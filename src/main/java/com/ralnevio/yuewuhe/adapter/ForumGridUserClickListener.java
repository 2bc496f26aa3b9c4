/*
 * Opens the poster's personal page when the user part of a grid item is tapped.
 * ForumListViewHolder registers it for template 1 through setOnUserClickListener. It implements
 * OnLoadMoreListener, and its only handler is onUserClick.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.content.Intent;

import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.listener.OnLoadMoreListener;

class ForumGridUserClickListener implements OnLoadMoreListener {


    final ForumListViewHolder holder;
    final HomeTemplateAdapter adapter;
    final Context context;

    ForumGridUserClickListener(ForumListViewHolder holder, HomeTemplateAdapter adapter, Context context) {
        this.holder = holder;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onUserClick(int position) {

        // The bean is fetched from the holder's gridAdapter at click time, so it matches whatever
        // that adapter holds then.
        ForumBBsListBean forumBBsListBean = (ForumBBsListBean) holder.gridAdapter.getItem(position);
        Intent intent = new Intent(context, ForumSelfActivity.class);
        // The user id and nickname travel under the extra keys "use_id" and "use_name", which the
        // receiving activity has to read by the same names.
        intent.putExtra("use_id", forumBBsListBean.userid);
        intent.putExtra("use_name", forumBBsListBean.nickname);
        context.startActivity(intent);
    }
}
