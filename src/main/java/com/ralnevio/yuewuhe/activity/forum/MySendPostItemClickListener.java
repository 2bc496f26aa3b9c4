package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.adapter.ForumActionListener;

class MySendPostItemClickListener implements ForumActionListener {
    final ForumMySendPostFragment fragment;

    MySendPostItemClickListener(ForumMySendPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostItemClick(int position) {
        ForumDetailActivity.launcher(fragment.mContext, fragment.mForumBBsList
                .get(position).id + "", fragment.mForumBBsList.get(position).type_id);
    }
}
