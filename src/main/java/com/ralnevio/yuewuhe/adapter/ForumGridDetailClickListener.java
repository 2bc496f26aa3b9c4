/*
 * Opens the forum detail screen for a grid item tapped in the home forum row. The item is looked
 * up by position in the holder's gridAdapter at click time, not when the listener is created.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;

import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

class ForumGridDetailClickListener implements OnPositionClickListener {


    final ForumListViewHolder holder;
    final HomeTemplateAdapter adapter;
    final Context context;

    ForumGridDetailClickListener(ForumListViewHolder holder, HomeTemplateAdapter adapter, Context context) {
        this.holder = holder;
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onPositionClick(int position) {
        // The cast needs the grid item to be a ForumBBsListBean. The numeric id is turned into a
        // string by appending an empty string.
        ForumBBsListBean forumBBsListBean = (ForumBBsListBean) holder.gridAdapter.getItem(position);
        ForumDetailActivity.launcher(context, forumBBsListBean.id + "", forumBBsListBean.type_id);
    }
}
