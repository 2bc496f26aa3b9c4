/*
 * Handles a tap on one attribute option in the product detail popup. The setters record the group
 * list, the group index and the option index. onClick then stores the chosen sub node in the
 * activity's checkAttrMap under the group id, and restyles that group's option views taken from
 * attrAllTvMap.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.find.AttrNodeEntity;

import java.util.List;

/**
 * 属性选项点击：选中这一组里的这一项，同组其余选项恢复未选中
 */
class ProdDetailsAttrTagListener implements View.OnClickListener {

    /**
     * The popup's attribute groups and this option's place in them are set after all options of
     * the group are built.
     */
    final ProdDetailsActivity activity;
    private List<AttrNodeEntity> attrList;
    private int attrIndex;
    private int subIndex;

    ProdDetailsAttrTagListener(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * All three setters must run before the first click, because onClick reads attrList without a
     * null check.
     */
    void setAttrList(List<AttrNodeEntity> attrList) {
        this.attrList = attrList;
    }

    void setAttrIndex(int attrIndex) {
        this.attrIndex = attrIndex;
    }

    void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    @Override
    public void onClick(View v) {
        AttrNodeEntity attr = attrList.get(attrIndex);
        // 用户选过之后，再打开弹窗时按选中的项显示，不再默认选第一项
        activity.isFirstSelect = false;
        // Entries are keyed by group id, so a new pick replaces the group's earlier one.
        activity.checkAttrMap.put(attr.getId(), attr.getSub().get(subIndex));
        List<TextView> tvList = activity.attrAllTvMap.get(attr.getId());
        if (tvList == null) {
            return;
        }
        // Views are matched by index, so the list in attrAllTvMap must follow the order of
        // attr.getSub(). For example, with three options and subIndex 1, view 1 turns white on
        // yellow and views 0 and 2 turn gray.
        for (int i = 0; i < tvList.size(); i++) {
            TextView tv = tvList.get(i);
            if (i == subIndex) {
                tv.setTextColor(activity.getResources().getColor(R.color.white));
                tv.setBackgroundResource(R.drawable.cs_yellow_round_pressed);
            } else {
                tv.setTextColor(activity.getResources().getColor(R.color.gray_71));
                tv.setBackgroundResource(R.drawable.cs_black_round_normal);
            }
        }
    }

}
