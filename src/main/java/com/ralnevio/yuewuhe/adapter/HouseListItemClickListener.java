/*
 * Opens HouseDetailActivity for the house tapped in the list, passing its id as a string under
 * intent.detailId.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.HouseDetailActivity;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;

class HouseListItemClickListener implements AdapterView.OnItemClickListener {

    final HouseListHolder holder;
    final HomeTemplateAdapter host;

    HouseListItemClickListener(HouseListHolder holder, HomeTemplateAdapter
            host) {
        this.holder = holder;
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The bean comes from holder.adapter by position, so the adapter must hold the same list
        // the ListView displays.
        HouseListItemBean bean = (HouseListItemBean) holder.adapter.getItem
                (position);
        Intent intent = new Intent();
        intent.setClass(holder.owner.context, HouseDetailActivity.class);
        intent.putExtra("intent.detailId", String.valueOf(bean.getId()));
        holder.owner.context.startActivity(intent);
    }
}
