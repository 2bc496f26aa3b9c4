package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingCommentActivity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class ForumMainCommentClickListener implements View.OnClickListener {
    final ForumMainFragment fragment;

    ForumMainCommentClickListener(ForumMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.startActivity(fragment.mContext, OneShoppingCommentActivity.class);
    }
}
