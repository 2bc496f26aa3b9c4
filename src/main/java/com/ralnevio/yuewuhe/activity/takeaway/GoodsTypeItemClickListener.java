/*
 * Passes each tapped position of the category list straight to selectType, with no header offset
 * applied.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点菜页左侧选一个分类
 */
class GoodsTypeItemClickListener implements AdapterView.OnItemClickListener {
    final TakeAwayShopMenuFragment fragment;

    GoodsTypeItemClickListener(TakeAwayShopMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectType(position);
    }
}
