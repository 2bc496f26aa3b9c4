/*
 * Category popup click handler for the sport list. It marks the row selected in the adapter,
 * stores the category id as the activity's typeId, updates the category label, reloads the list
 * and closes the popup.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.adapter.forum.CategoryAdapter;

class ForumSportCategoryItemClickListener implements AdapterView.OnItemClickListener{

    final ForumSportActivity activity;
    private CategoryAdapter adapter;
    private PopupWindow popupWindow;

    public ForumSportCategoryItemClickListener(ForumSportActivity forumSportActivity, CategoryAdapter categoryAdapter, PopupWindow popupWindow) {
        this.activity = forumSportActivity;
        this.adapter = categoryAdapter;
        this.popupWindow = popupWindow;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelected(position);
        activity.typeId = activity.categoryList.get(position).id;
        // The title 全部 is shown as 分类(全部); any other title is shown unchanged.
        if (activity.categoryList.get(position).title.equals("全部")){
            activity.sprotTypeTv.setText("分类(全部)");
        }else{
            activity.sprotTypeTv.setText(activity.categoryList.get(position).title);

        }
        // typeId is assigned before getBBsListThread runs, so the reload uses the new category.
        activity.getBBsListThread();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


}
