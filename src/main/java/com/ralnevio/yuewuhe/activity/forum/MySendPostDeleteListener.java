package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.listener.DeleteClickListener;
import com.ralnevio.yuewuhe.utils.DialogUtils;

class MySendPostDeleteListener implements DeleteClickListener {
    final ForumMySendPostFragment fragment;

    MySendPostDeleteListener(ForumMySendPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeleteClick(final int position) {
        fragment.mDeletePosition = position;
        DialogUtils.showDeleteDialog(fragment.mContext, new MySendPostDeleteConfirmListener(this, position));
    }
}
