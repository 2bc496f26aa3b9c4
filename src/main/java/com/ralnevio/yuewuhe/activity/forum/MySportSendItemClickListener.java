package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.activity.ForumDetailActivity;
import com.ralnevio.yuewuhe.listener.SportPostClickListener;

class MySportSendItemClickListener implements SportPostClickListener {
    final ForumMySportSendFragment fragment;

    MySportSendItemClickListener(ForumMySportSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSportItemClick(int position) {
        ForumDetailActivity.launcher(fragment.mContext,
                fragment.mForumBBsList.get(position).id + "", fragment.mForumBBsList.get(position).type_id);
    }
}
