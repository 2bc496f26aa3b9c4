/*
 * Handles a tap on one shortcut cell. The synthetic 'more' entry opens the more-menu screen. Any
 * other entry is first recorded as clicked in the platform preferences under a key built from its
 * id, and the adapter is refreshed so the 'new' badge hides. The entry's URL is then opened if it
 * is non-empty; otherwise its mapping is opened.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.MenuItemMoreActivity;
import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.data.home.AppShortcutEntity;

class ShortcutClickListener implements View.OnClickListener {

    final AppShortcutEntity entity;

    final ShortcutMenuAdapter adapter;


    ShortcutClickListener(ShortcutMenuAdapter adapter, AppShortcutEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        if (this.entity.isMore()){
            Intent intent = new Intent(adapter.context, MenuItemMoreActivity.class);
            adapter.context.startActivity(intent);

        }else{
            // Storing 1 makes getView read a non-zero count for this id and hide the badge. The
            // key format must match the one the adapters read.
            adapter.preferences.put(String.format("APP_PLATEFORM_INFO_SHORT_CLICK_%s", this.entity.getId()), 1);
            adapter.notifyDataSetChanged();
            if (this.entity != null && this.entity.getUrl() != null && this.entity.getUrl().length() != 0) {
                AdvNavigator.openUrl(adapter.context, this.entity.getUrl(), this.entity.getTitle());
            } else {
                AdvNavigator.openMapping(adapter.context, this.entity.getMapping());
            }
        }
    }
}
