/*
 * Item-click handler for the reply screen's image grid. It closes the keyboard first; an item with
 * a blank local picture path opens the add-picture popup, and an item that has a path opens the
 * image viewer at that position.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.core.common.StringUtils;

class ForumReplyImageItemClickListener implements AdapterView.OnItemClickListener {

    final ForumReplyMainPostActivity activity;

    ForumReplyImageItemClickListener(ForumReplyMainPostActivity forumReplyMainPostActivity) {
        this.activity = forumReplyMainPostActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        activity.closeKeyBoard();
        if (StringUtils.isBlank(activity.imgItems.get(position).getLocalPic())) {
            activity.showAddPicPop();
        } else {
            activity.gotoShowImgs(position);

        }
    }
}
