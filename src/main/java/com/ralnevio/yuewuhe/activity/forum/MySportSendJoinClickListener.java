package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.listener.JoinClickListener;

class MySportSendJoinClickListener implements JoinClickListener {
    final ForumMySportSendFragment fragment;

    MySportSendJoinClickListener(ForumMySportSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onJoinClick(int position) {
        ForumJoinUserRecordActivity.launcher(fragment.mContext,
                fragment.mForumBBsList.get(position).id + "");
    }
}
