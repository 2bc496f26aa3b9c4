package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.data.forum.ForumBBsAdBean;

import java.util.List;

class ForumBannerClickListener implements View.OnClickListener {
    final ForumMainFragment fragment;
    private List<ForumBBsAdBean> banners;
    private int position;

    public ForumBannerClickListener(ForumMainFragment forumMainFragment, int position, List bbsAd) {
        this.fragment = forumMainFragment;
        this.position = position ;
        this.banners = bbsAd ;

    }

    @Override
    public void onClick(View v) {
        AdvNavigator.navigate(fragment.mContext, banners.get(position).getMapping());
    }
}
