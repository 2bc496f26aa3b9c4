/*
 * Opens the forum detail screen for the post attached to the tapped view.
 * ThemePostViewHolder.bindData stores the post bean on its theme layout under R.id.selected_view,
 * and this listener reads it back from there.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;

class ForumPostClickListener implements android.view.View.OnClickListener {


    final ThemePostViewHolder holder;
    ForumPostClickListener(ThemePostViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // The bean is read from the tag at click time, so a rebind with a different post is picked
        // up without replacing the listener.
        ForumBBsListBean tagForum = (ForumBBsListBean) v.getTag(R.id.selected_view);

        // A view with no bean under that tag key does nothing when tapped.
        if(tagForum != null) {
            ForumDetailActivity.launcher(holder.adapter.context, tagForum.id + "", tagForum.type_id);
        }
    }
}
