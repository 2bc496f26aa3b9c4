/*
 * A two-level picker on one ListView. sortList comes from the cached home data, minus the entry
 * whose id is "0", and firstSort records which level is showing. Tapping a first-level row stores
 * it and swaps in a SecondSortListAdapter over its sub list. Tapping a second-level row returns
 * both ids as ints and finishes. Back from the second level clears firstSort and reattaches the
 * first-level adapter.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.SecondSortListAdapter;
import com.ralnevio.yuewuhe.adapter.SortListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.data.used.UsedSecondSortEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布二手时选类型：先列一级分类，点一项后列它的二级分类，点二级分类以结果码 200 返回
 * "sortEntityIDs" = {一级分类id, 二级分类id}。在二级分类时返回键回到一级分类。
 */
public class UsedFirstSortListActivity extends BaseActivity {

    /** 结果码：类型 */
    public static final int RESULT_SORT = 200;

    @BindView(id = R.id.choose_listview)
    private ListView mListView;

    /** 一级分类(不含 id 为 "0" 的"全部") */
    List<AppUsedSortEntity> sortList;
    /** 已选的一级分类，为 null 时列表显示一级分类 */
    AppUsedSortEntity firstSort;

    /**
     * Kept, so going back to the first level reattaches it without rebuilding.
     */
    private SortListAdapter firstAdapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_choose_list);
    }

    @Override
    public void initData() {
        super.initData();
        sortList = new ArrayList<AppUsedSortEntity>();
        HomeResultBean result = mAppcation.getHomeResultBean();
        // With no cached home data or sort list, the first level is simply empty.
        if (result != null && result.getUsedSortList() != null) {
            for (AppUsedSortEntity entity : result.getUsedSortList()) {
                if (!"0".equals(entity.getId())) {
                    sortList.add(entity);
                }
            }
        }
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createTypeSelectBar(this);
        firstAdapter = new SortListAdapter(mContext, sortList);
        mListView.setAdapter(firstAdapter);
        mListView.setOnItemClickListener(new SortClickListener());
    }

    final void showSecondSorts(AppUsedSortEntity entity) {
        firstSort = entity;
        mListView.setAdapter(new SecondSortListAdapter(mContext, entity.getSub()));
    }

    final void returnSort(UsedSecondSortEntity second) {
        Intent data = new Intent();
        // Both ids go through Integer.valueOf, so they must be numeric strings. For example, first
        // "3" and second "15" give {3, 15}.
        data.putExtra("sortEntityIDs", new int[] {Integer.valueOf(firstSort.getId()), Integer.valueOf(second.getId())});
        // The result code is RESULT_SORT (200), not RESULT_OK, so callers must compare against
        // this constant.
        setResult(RESULT_SORT, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (firstSort != null) {
            // firstSort is cleared together with the adapter swap, which keeps the click
            // listener's level check in step with the rows on screen.
            firstSort = null;
            mListView.setAdapter(firstAdapter);
        } else {
            super.onBackPressed();
        }
    }

    private final class SortClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A null firstSort means first-level rows are showing, so the position indexes
            // sortList. Otherwise it indexes firstSort's sub list.
            if (firstSort == null) {
                showSecondSorts(sortList.get(position));
            } else {
                returnSort(firstSort.getSub().get(position));
            }
        }
    }
}
