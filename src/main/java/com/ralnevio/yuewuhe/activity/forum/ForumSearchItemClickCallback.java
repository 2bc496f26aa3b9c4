/*
 * Item-click callback for search results that opens the post detail screen through
 * ForumDetailActivity.launcher, passing the post id as a string and the post's type id.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.adapter.forum.ForumItemClickCallback;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

class ForumSearchItemClickCallback implements ForumItemClickCallback{

    final ForumSearchPostActivity activity;

    ForumSearchItemClickCallback(ForumSearchPostActivity forumSearchPostActivity) {
        this.activity = forumSearchPostActivity;
    }


    @Override
    public void onItemClick(int position) {
        ForumBBsListBean bbs = activity.forumBBsList.get(position);
        ForumDetailActivity.launcher(activity.mContext,bbs.id+"",bbs.type_id);
    }
}
