/*
 * Handles clicks inside the vote-choice grid, reading the clicked choice from the view tag stored
 * under R.id.selected_view. A delete click removes that choice from the activity's choicesItems
 * and refreshes the grid adapter. An image click records the choice as selitem and opens the
 * picture popup.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.forum.ForumPublishVoteChoicesItem;

class ChoiceItemListener implements View.OnClickListener {

    final ForumPublishVoteActivity activity;

    ChoiceItemListener(ForumPublishVoteActivity forumPublishVoteActivity) {

        this.activity = forumPublishVoteActivity;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_publish_choics_vote_item_delete:
                 ForumPublishVoteChoicesItem selected = (ForumPublishVoteChoicesItem) v.getTag(R.id.selected_view);
                 activity.choicesItems.remove(selected);
                 activity.choiceGridAdapter.notifyDataSetChanged();
                 break;

            case R.id.forum_publish_vote_choics_item_img:

                 selected = (ForumPublishVoteChoicesItem) v.getTag(R.id.selected_view);
                 // Stored before showAddPicPop runs, so the selection is already on the activity
                 // when the popup appears.
                 activity.selitem = selected;
                 activity.showAddPicPop();
                 break;

            default:
                 break;
        }
    }
}
