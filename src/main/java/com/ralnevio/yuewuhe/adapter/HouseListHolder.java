/*
 * Holder for the house section as a vertical list. It feeds the owner's house list into a
 * HouseInfoListAdapter bound to the ListView. The more button opens the full house list, and
 * tapping a row opens that house's detail.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;

import java.util.List;

/**
 * 房屋列表(列表展示)
 */
class HouseListHolder extends android.support.v7.widget.RecyclerView.ViewHolder {

    private View moreButton;
    ListView listView;
    private List<HouseListItemBean> houseList;
    HouseInfoListAdapter adapter;
    final HomeTemplateAdapter owner;

    public HouseListHolder(HomeTemplateAdapter owner, Context context,
                               View itemView) {
        super(itemView);
        this.owner = owner;
        moreButton = itemView.findViewById(R.id.more_btn);
        moreButton.setOnClickListener(new HouseListMoreClickListener(this, owner));
        listView = (ListView) itemView.findViewById(R.id.house_listview);
        houseList = owner.homeResult.getmHouseList();
        // The adapter is given the ListView itself rather than a context.
        adapter = new HouseInfoListAdapter(listView, houseList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HouseListItemClickListener(this, owner));
    }
}
