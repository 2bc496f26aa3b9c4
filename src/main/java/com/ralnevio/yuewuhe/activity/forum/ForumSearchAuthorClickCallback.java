/*
 * Author-click callback for search results that opens ForumSelfActivity for the poster at the
 * given list position, passing the user id and nickname as the use_id and use_name extras.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.Intent;

import com.ralnevio.yuewuhe.listener.OnLoadMoreListener;

class ForumSearchAuthorClickCallback implements OnLoadMoreListener{

    final ForumSearchPostActivity activity;

    ForumSearchAuthorClickCallback(ForumSearchPostActivity forumSearchPostActivity) {
        this.activity = forumSearchPostActivity;
    }

    @Override
    public void onUserClick(int location) {
        Intent fintent = new Intent(activity.mContext,ForumSelfActivity.class);
        fintent.putExtra("use_id",activity.forumBBsList.get(location).userid);
        fintent.putExtra("use_name",activity.forumBBsList.get(location).nickname);
        activity.mContext.startActivity(fintent);
    }
}
