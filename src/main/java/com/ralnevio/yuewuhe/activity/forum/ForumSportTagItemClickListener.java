/*
 * Tag popup click handler for the sport list. It marks the row selected, sets the tag label,
 * stores the tag id in actTag, reloads the list and dismisses the activity's flagPopwindow.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.adapter.forum.CommonPopAdapter;

class ForumSportTagItemClickListener implements AdapterView.OnItemClickListener{

    final ForumSportActivity activity;

    private CommonPopAdapter adapter;

    public ForumSportTagItemClickListener(ForumSportActivity forumSportActivity, CommonPopAdapter commonPopAdapter) {

        this.activity = forumSportActivity;
        this.adapter = commonPopAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
        // A tag id of 0 is shown as 标签(全部); any other id shows the tag's title.
        if (activity.tagItemList.get(position).getId() == 0) {
            activity.sportLableTv.setText("标签(全部)");
        } else {
            activity.sportLableTv.setText(activity.tagItemList.get(position).getTitle());
        }
        activity.actTag =  activity.tagItemList.get(position).getId();
        activity.getBBsListThread();
        activity.flagPopwindow.dismiss();
    }

}
