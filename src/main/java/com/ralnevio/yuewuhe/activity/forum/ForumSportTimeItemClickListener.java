/*
 * Time popup click handler for the sport list. The clicked position is mapped through
 * ForumSportTimeType.fromPosition to both the stored endType value and the label text. The list
 * then reloads and the popup closes.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.adapter.forum.ChoiceGridAdapter;
import com.ralnevio.yuewuhe.enums.ForumSportTimeType;

class ForumSportTimeItemClickListener implements AdapterView.OnItemClickListener{

    final ForumSportActivity activity;

    private ChoiceGridAdapter adapter;
    private PopupWindow popupWindow;

    public ForumSportTimeItemClickListener(ForumSportActivity forumSportActivity, ChoiceGridAdapter choiceGridAdapter, PopupWindow popupWindow) {

        this.activity = forumSportActivity;
        this.adapter = choiceGridAdapter;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
        activity. endType = ForumSportTimeType.fromPosition(position).getValue();
        String typeName = ForumSportTimeType.fromPosition(position).getTitle();
        // A title of 全部 is shown as 时间(全部); other titles are shown unchanged.
        if (typeName.equals("全部")) {
            activity.sportTimeTv.setText("时间(全部)");
        } else {
            activity.sportTimeTv.setText(typeName);
        }
        activity.getBBsListThread();
        // The popup is optional here; a null popup skips only the dismiss.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }



}
