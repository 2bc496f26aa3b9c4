/*
 * Applies a category choice from the publish screen's popup: closes the popup, records the
 * position and category on the activity and shows its title; the submit check and the create task
 * later read that category.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

class ForumSortItemClickListener implements AdapterView.OnItemClickListener {
    final ForumPublishPostActivity publishActivity;

    ForumSortItemClickListener(ForumPublishPostActivity activity) {
        publishActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        publishActivity.dismissPopupWindow();
        publishActivity.selectedPos = position;
        publishActivity.forumSort = publishActivity.forumSorts.get(position);
        publishActivity.tv_sort.setText(publishActivity.forumSort.getTitle());
    }
}
