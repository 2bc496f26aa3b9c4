/*
 * Opens the forum detail screen for a row tapped in the sticky list layout. ForumListViewHolder
 * attaches it only for template 2.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;

import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

class ForumListDetailClickListener implements OnStickClickListener {


    final ForumListViewHolder holder;
    final HomeTemplateAdapter adapter;
    final Context context;

    ForumListDetailClickListener(ForumListViewHolder holder, HomeTemplateAdapter adapter, Context context) {
        this.holder = holder;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onStickClick(int position) {
        // The item comes from listAdapter, not gridAdapter. That field is set only in the template
        // 2 branch, so this listener only works on a holder built that way.
        ForumBBsListBean forumBBsListBean = (ForumBBsListBean) holder.listAdapter.getItem(position);
        ForumDetailActivity.launcher(context, forumBBsListBean.id + "", forumBBsListBean.type_id);
    }
}
