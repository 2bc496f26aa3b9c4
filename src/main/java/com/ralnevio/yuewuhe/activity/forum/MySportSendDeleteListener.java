package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.listener.DeleteClickListener;
import com.ralnevio.yuewuhe.utils.DialogUtils;

class MySportSendDeleteListener implements DeleteClickListener {
    final ForumMySportSendFragment fragment;

    MySportSendDeleteListener(ForumMySportSendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteClick(int position) {
        fragment.mDeletePosition = position;
        DialogUtils.showDeleteDialog(fragment.mContext,
                new LoadDataTask(this));
    }
}
