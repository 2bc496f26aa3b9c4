/*
 * Reuses the collection page from MineCollectActivity with its own title. It hides the category
 * scroll bar and puts into the list container a single list fragment, built by
 * CollectFragmentFactory for the ShopStoreKind type.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.fragment.CollectFragmentFactory;

/**
 * 收藏的资讯(资讯详情"更多"菜单的收藏项)：我的收藏页只显示资讯这一类的收藏列表，
 * 不显示分类栏；标题栏"编辑"同样切换删除状态。
 */
public class MyCollectionTabActivity extends MineCollectActivity {

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar.setTitle(getString(R.string.collect_news_title)).build();
        titleScrollview.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.collect_item_list,
                        CollectFragmentFactory.create(CollectFragmentFactory.ShopStoreKind.getType()))
                .commit();
    }
}
