/*
 * Item click handler for a sort entry's nested grid: it looks up the clicked sub-sort and opens
 * UsedElectrcalActivity with the sub-sort's parent id and its own id.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.usedinfo.UsedElectrcalActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;

class SortItemClickListener implements AdapterView.OnItemClickListener {

    final SortAdapter adapter;
    final AppUsedSortEntity entity;

    SortItemClickListener(SortAdapter adapter, AppUsedSortEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click on a null sub-sort, or on one with a blank id, does nothing.
        if(entity.getSub().get(position) != null && !StringUtils.isBlank(entity.getSub().get(position).getId())){
            // The array holds the parent id at index 0 and the sub-sort id at index 1, both parsed
            // into ints.
            int[] parentIds = new int[2];
            parentIds[0] = Integer.valueOf(entity.getSub().get(position).getParent_id());
            parentIds[1] = Integer.valueOf(entity.getSub().get(position).getId());
            Intent intent = new Intent(adapter.context, UsedElectrcalActivity.class);
            intent.putExtra("intent.parentId", parentIds);
            adapter.context.startActivity(intent);
        }

    }
}
