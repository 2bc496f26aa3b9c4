/*
 * Callback for a chosen pair of categories. Its one method receives both the first-level and the
 * second-level entity together.
 */
package com.ralnevio.yuewuhe.adapter;

import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.data.used.UsedSecondSortEntity;

/**
 * 二手分类选择回调：选中了一级分类 entity1 下的二级分类 entity2
 */
public interface SortSelectListener {

    void onSortSelected(AppUsedSortEntity entity1, UsedSecondSortEntity entity2);
}
