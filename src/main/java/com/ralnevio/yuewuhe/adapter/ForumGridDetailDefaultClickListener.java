/*
 * Opens the forum detail screen for a tapped grid item, in the same way as
 * ForumGridDetailClickListener. ForumListViewHolder attaches this one when the template is neither
 * 1 nor 2.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;

import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

class ForumGridDetailDefaultClickListener implements OnPositionClickListener {


    final ForumListViewHolder holder;
    final HomeTemplateAdapter adapter;
    final Context context;

    ForumGridDetailDefaultClickListener(ForumListViewHolder holder, HomeTemplateAdapter adapter, Context context) {
        this.holder = holder;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onPositionClick(int position) {
        // The item is read from the holder's gridAdapter at click time, and the cast needs it to
        // be a ForumBBsListBean.
        ForumBBsListBean forumBBsListBean = (ForumBBsListBean) holder.gridAdapter.getItem(position);
        ForumDetailActivity.launcher(context, forumBBsListBean.id + "", forumBBsListBean.type_id);
    }
}
