/*
 * Lists the cached used-goods first-level categories, except the one with id "0", through
 * SortAdapter. The activity itself sets no item click listener, so taps are left to the adapter's
 * rows.
 */
package com.ralnevio.yuewuhe.activity;

import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.SortAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手分类一览：每个一级分类一行(图标、名称、二级分类格子)，点二级分类打开该分类的二手列表
 * (SortAdapter / SortItemClickListener)。收藏的二手为空时从那里进入。
 */
public class UsedSortListActivity extends BaseActivity {

    @BindView(id = R.id.used_sort_listview)
    private ListView mListView;

    /**
     * Rebuilt in each initData from the cached home result, so it never holds the id "0" entry.
     */
    List<AppUsedSortEntity> sortList;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_used_sort_list);
    }

    @Override
    public void initData() {
        super.initData();
        sortList = new ArrayList<AppUsedSortEntity>();
        // Read from the application's cached home result. If that result or its used-sort list is
        // missing, the screen shows an empty list.
        HomeResultBean result = mAppcation.getHomeResultBean();
        if (result != null && result.getUsedSortList() != null) {
            for (AppUsedSortEntity entity : result.getUsedSortList()) {
                // "全部"没有二级分类，不列出
                if (!"0".equals(entity.getId())) {
                    sortList.add(entity);
                }
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createAllCategoriesTitleBar(this);
        // The adapter gets the filtered list directly. No copy or click wiring is done here.
        mListView.setAdapter(new SortAdapter(mContext, sortList));
    }
}
