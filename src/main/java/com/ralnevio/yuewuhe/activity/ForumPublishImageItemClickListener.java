/*
 * Handles taps in the publish screen's picture grid: after hiding the keyboard, an entry with a
 * blank local path opens the add-picture popup, while an entry with a path opens the image viewer
 * at that position.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.core.common.StringUtils;

class ForumPublishImageItemClickListener implements AdapterView.OnItemClickListener {
    final ForumPublishPostActivity publishActivity;

    ForumPublishImageItemClickListener(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        publishActivity.closeKeyBoard();
        /** 添加张图片 */
        if (StringUtils.isBlank(publishActivity.imgItems.get(position).getLocalPic())){
            publishActivity.showAddPicPop();
        } else {
            // 查看图片
            publishActivity.gotoShowImgs(position);
        }
    }
}
