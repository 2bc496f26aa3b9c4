package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.callback.ActionCallback;
import com.ralnevio.yuewuhe.data.helper.ForumRequestHelper;

class MySendPostDeleteConfirmListener implements ActionCallback {
    final MySendPostDeleteListener parent;
    final int position;

    MySendPostDeleteConfirmListener(MySendPostDeleteListener parent,
                                    final int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onAction() {
        parent.fragment
                .showProgressDialog(parent.fragment
                        .getString(R.string.progress_public_delete));
        ForumRequestHelper.deleteMyForum(parent.fragment,parent.fragment.mLoginBean.id,
                parent.fragment.mForumBBsList.get(position).id
                        + "", 1);
    }
}
