/*
 * Item-click callback for the sport list. It reads the post's id as a string and its type id from
 * forumBBsList at the given position, then opens ForumDetailActivity through its launcher.
 */
package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.adapter.forum.ForumItemClickCallback;

class ForumSportItemClickCallback implements ForumItemClickCallback {

    final ForumSportActivity activity;

    ForumSportItemClickCallback(ForumSportActivity forumSportActivity) {
        this.activity = forumSportActivity;
    }

    @Override
    public void onItemClick(int position) {
        String      bbsId  = activity.forumBBsList.get(position).id + "";
        int typeId = activity.forumBBsList.get(position).type_id;
        ForumDetailActivity.launcher(activity,"" + bbsId,typeId);
    }
}
