/*
 * Opens the tapped service entry from the activity's list: by URL when it has one, by its mapping
 * otherwise.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.home.AppServiceEntity;

/**
 * 服务点击事件
 */
class OsServiceItemClickListener implements AdapterView.OnItemClickListener {

    final OsServiceItemMoreActivity activity;

    OsServiceItemClickListener(OsServiceItemMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes appServiceList directly, with no offset.
        AppServiceEntity appServiceEntity = activity.appServiceList.get(position);
        // A null entry makes the tap do nothing.
        if (appServiceEntity != null) {
            // isBlank decides the route. A non-blank URL opens with the entry's title; a blank URL
            // falls back to openMapping.
            if (!StringUtils.isBlank(appServiceEntity.getUrl()))
                AdvNavigator.openUrl(activity.mContext,
                        appServiceEntity.getUrl(), appServiceEntity.getTitle());
            else AdvNavigator.openMapping(activity.mContext, appServiceEntity.getMapping());
        }
    }
}
