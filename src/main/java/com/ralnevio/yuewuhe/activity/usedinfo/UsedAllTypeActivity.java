/*
 * Shows used-goods categories in two lists: first-level categories on the left and the chosen
 * one's second-level categories on the right. initData builds sortList from the app's home result
 * without the entry whose id is "0", and showSecondSorts refills the shared secondList and records
 * selectPosition whenever a left-hand entry is tapped. A right-hand tap passes the selected
 * first-level entry and the tapped second-level entry to SecondTypeSelectListener.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.FirstLevelSortAdapter;
import com.ralnevio.yuewuhe.adapter.SecondLevelSortAdapter;
import com.ralnevio.yuewuhe.adapter.SortSelectListener;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.data.used.UsedSecondSortEntity;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手全部分类：左列一级分类，右列所选一级分类的二级分类；点二级分类打开该分类的二手列表
 */
public class UsedAllTypeActivity extends BaseActivity {

    @BindView(id = R.id.used_all_type_first)
    private ListView firstListView;
    @BindView(id = R.id.used_all_type_second)
    private ListView secondListView;

    /** 一级分类(不含 id 为 "0" 的"全部") */
    List<AppUsedSortEntity> sortList;
    /** 右列显示的二级分类 */
    List<UsedSecondSortEntity> secondList;
    /**
     * Index into sortList whose second-level list is shown on the right; the right-hand click
     * pairs its entry with the sortList entry at this index.
     */
    int selectPosition = 0;

    private FirstLevelSortAdapter firstAdapter;
    private SecondLevelSortAdapter secondAdapter;
    private SortSelectListener selectListener;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_used_all_type);
    }

    @Override
    public void initData() {
        super.initData();
        sortList = new ArrayList<AppUsedSortEntity>();
        HomeResultBean result = mAppcation.getHomeResultBean();
        // With no home result or no category list, sortList stays empty and both columns show
        // nothing.
        if (result != null && result.getUsedSortList() != null) {
            for (AppUsedSortEntity entity : result.getUsedSortList()) {
                if (!"0".equals(entity.getId())) {
                    sortList.add(entity);
                }
            }
        }
        secondList = new ArrayList<UsedSecondSortEntity>();
        // Built in initData so it exists before initWidget attaches the click handlers.
        selectListener = new SecondTypeSelectListener(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createAllCategoriesTitleBar(this);
        firstAdapter = new FirstLevelSortAdapter(mContext, sortList,
                sortList.isEmpty() ? "" : sortList.get(0).getId());
        firstListView.setAdapter(firstAdapter);
        secondAdapter = new SecondLevelSortAdapter(mContext, secondList);
        secondListView.setAdapter(secondAdapter);
        firstListView.setOnItemClickListener(new FirstClickListener());
        secondListView.setOnItemClickListener(new SecondClickListener());
        // Fills the right column for the first category before any tap.
        showSecondSorts(0);
    }

    /**
     * 右列换成第 position 个一级分类的二级分类
     */
    final void showSecondSorts(int position) {
        // Clearing first means that a position beyond sortList, such as 0 on an empty list, leaves
        // the right column empty and selectPosition unchanged.
        secondList.clear();
        if (position < sortList.size()) {
            selectPosition = position;
            AppUsedSortEntity entity = sortList.get(position);
            firstAdapter.setSelectId(entity.getId());
            // A category with a null sub list shows an empty right column.
            if (entity.getSub() != null) {
                secondList.addAll(entity.getSub());
            }
        }
        secondAdapter.notifyDataSetChanged();
    }

    private final class FirstClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showSecondSorts(position);
        }
    }

    private final class SecondClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectListener.onSortSelected(sortList.get(selectPosition), secondList.get(position));
        }
    }
}
