/*
 * Opens UsedElectrcalActivity for a picked second-level category. The chosen entity goes into a
 * Bundle under COME_TYPE, and the screen starts from the owning activity's context.
 */
package com.ralnevio.yuewuhe.activity.usedinfo;

import android.os.Bundle;

import com.ralnevio.yuewuhe.adapter.SortSelectListener;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.data.used.UsedSecondSortEntity;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class SecondTypeSelectListener implements SortSelectListener {
    final UsedAllTypeActivity activity;

    SecondTypeSelectListener(UsedAllTypeActivity usedAllTypeActivity) {
        activity = usedAllTypeActivity;
    }

    @Override
    public void onSortSelected(AppUsedSortEntity entity1, UsedSecondSortEntity entity2) {
        Bundle bundle = new Bundle();
        // Only the second-level entity is passed. The target resolves the first-level category
        // itself by matching this entity's id and parent id.
        bundle.putSerializable(UsedElectrcalActivity.COME_TYPE, entity2);
        IntentUtils.startActivity(activity.mContext, UsedElectrcalActivity.class, bundle);
    }
}
