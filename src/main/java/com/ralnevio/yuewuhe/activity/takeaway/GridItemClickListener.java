/*
 * Handles a tap on an image cell: a cell with a blank local picture path closes the keyboard and
 * opens the add-picture popup, and any other cell opens the image viewer at that position.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.core.common.StringUtils;

/**
 * 评价图片格子：最后的空白格(没有本地图片)添加图片，其余的查看大图
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final TakeAwayOrderEvaluationActivity activity;

    GridItemClickListener(TakeAwayOrderEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (StringUtils.isBlank(activity.imgItems.get(position).getLocalPic())) {
            activity.closeKeyBoard();
            activity.showAddPicPop();
        } else {
            activity.gotoShowImgs(position);
        }
    }
}
