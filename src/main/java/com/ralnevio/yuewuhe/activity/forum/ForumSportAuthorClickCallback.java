/*
 * Author-click callback for the sport list that starts ForumSelfActivity for the poster at the
 * given position, passing the user id and nickname as the use_id and use_name extras.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.content.Intent;

import com.ralnevio.yuewuhe.listener.OnLoadMoreListener;

class ForumSportAuthorClickCallback implements OnLoadMoreListener{
    final ForumSportActivity activity;

    ForumSportAuthorClickCallback(ForumSportActivity forumSportActivity) {
        this.activity = forumSportActivity;
    }

    @Override
    public void onUserClick(int location) {

        Intent fintent = new Intent(activity, ForumSelfActivity.class);
        fintent.putExtra("use_id", activity.forumBBsList.get(location).userid);
        fintent.putExtra("use_name",activity.forumBBsList.get(location).nickname);
        activity.startActivity(fintent);
    }
}
