package com.ralnevio.yuewuhe.activity.forum;

import com.ralnevio.yuewuhe.data.forum.FourmBannedListBean;
import com.ralnevio.yuewuhe.listener.BannedItemClickListener;

class ForumBannedItemListener implements BannedItemClickListener {
    final ForumBannedListActivity activity;

    ForumBannedItemListener(ForumBannedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannedItemClick(int position) {
        activity.mPosition = position;
        int key = 0;
        FourmBannedListBean bean = activity.bannedListBeanList.get(position);
        activity.adminForBid(bean.userid,key);
    }
}
