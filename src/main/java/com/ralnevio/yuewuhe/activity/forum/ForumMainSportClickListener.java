package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.utils.IntentUtils;

class ForumMainSportClickListener implements View.OnClickListener {
    final ForumMainFragment fragment;

    ForumMainSportClickListener(ForumMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        IntentUtils.startActivity(fragment.mContext, ForumSportActivity.class);
    }
}
