package com.ralnevio.yuewuhe.activity.forum;

import android.content.Intent;

import com.ralnevio.yuewuhe.listener.OnLoadMoreListener;

class MySendPostUserClickListener implements OnLoadMoreListener {
    final ForumMySendPostFragment fragment;

    MySendPostUserClickListener(ForumMySendPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserClick(int position) {
        Intent intent = new Intent(fragment.mContext,
                ForumSelfActivity.class);
        intent.putExtra("use_id",
                fragment.mForumBBsList.get(position).userid);
        intent.putExtra("use_name",
                fragment.mForumBBsList.get(position).nickname);
        fragment.mContext.startActivity(intent);
    }
}
