/*
 * Builds the shortcut-menu grid for one home template row from the shortcut list held by the
 * parent HomeTemplateAdapter. Template 2 uses five columns and any other value uses four, and the
 * grid shows at most two full rows. When there are more shortcuts than fit, the first two rows
 * minus one slot are taken. The final slot then becomes either a synthetic 'more' entry or the
 * next shortcut. The resulting list goes to a ShortcutMenuAdapter together with the column count.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.AppHomeTemplatesEntity;
import com.ralnevio.yuewuhe.data.home.AppShortcutEntity;
import com.ralnevio.yuewuhe.view.IGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:普通菜单 ViewHolder
 *
 */
class MenuGridViewHolder extends RecyclerView.ViewHolder {
    final HomeTemplateAdapter homeAdapter;
    IGridView menuGrid;
    ShortcutMenuAdapter menuAdapter;

    public MenuGridViewHolder(HomeTemplateAdapter homeAdapter, Context context, AppHomeTemplatesEntity currentTemplate, View itemView) {
        super(itemView);
        this.homeAdapter = homeAdapter;
        int column = 0;
        menuGrid = (IGridView) itemView.findViewById(R.id.menu_item_girdView);
        List<AppShortcutEntity> entities = null;


        // Template 2 places five per row, so at most ten cells are shown.
        if (currentTemplate.getTemplate() == 2) {// 2组 菜单5个一行

            column = 5;
            menuGrid.setNumColumns(column);
            // With no shortcuts, entities stays null and is handed to the adapter as it is.
            if (homeAdapter.homeResult.getmShortcuts() == null || homeAdapter.homeResult.getmShortcuts().isEmpty()) {
            } else {
                entities = new ArrayList<AppShortcutEntity>();

                // The list is cut only when it overflows two rows. For example, 12 shortcuts with
                // 5 columns take indices 0 to 8 here, and the tenth slot is filled below.
                if (homeAdapter.homeResult.getmShortcuts().size() > column * 2) {
                    for (int i = 0; i < (column * 2 - 1); i++) {
                        entities.add(homeAdapter.homeResult.getmShortcuts().get(i));
                    }
                    // A non-empty more-image URL turns the last slot into a synthetic entry built
                    // from the home result's more settings. setMore(true) marks it so a click
                    // opens the more-menu screen.
                    if (homeAdapter.homeResult.getIndex_set_more() != null && homeAdapter.homeResult.getIndex_set_more().length() > 0) {//判断是否显示更多在
                        AppShortcutEntity shortcutEntity = new AppShortcutEntity();
                        shortcutEntity.setImageUrl(homeAdapter.homeResult.getIndex_set_more());
                        shortcutEntity.setIndex_set_more_name(homeAdapter.homeResult.getIndex_set_more_name());
                        shortcutEntity.setIndex_set_more_show(homeAdapter.homeResult.getIndex_set_more_show());
                        shortcutEntity.setColor(homeAdapter.homeResult.getIndex_set_more_color());
                        shortcutEntity.setMore(true);
                        entities.add(shortcutEntity);
                    } else {
                        // Without a more image, the last slot holds index 9, so exactly ten
                        // shortcuts show and the rest are dropped.
                        entities.add(homeAdapter.homeResult.getmShortcuts().get(column * 2 - 1));
                    }

                } else {
                    // Ten or fewer shortcuts all fit and are copied unchanged.
                    entities.addAll(homeAdapter.homeResult.getmShortcuts());
                }


            }

        } else {// 2组 菜单4个一行
            // Any template other than 2 uses four columns, capping the grid at eight cells. For
            // example, nine shortcuts keep indices 0 to 6, then add either the more entry or index
            // 7.
            column = 4;
            menuGrid.setNumColumns(column);
            if (homeAdapter.homeResult.getmShortcuts() == null || homeAdapter.homeResult.getmShortcuts().isEmpty()) {
            } else {
                entities = new ArrayList<AppShortcutEntity>();

                if (homeAdapter.homeResult.getmShortcuts().size() > column * 2) {
                    for (int i = 0; i < (column * 2 - 1); i++) {
                        entities.add(homeAdapter.homeResult.getmShortcuts().get(i));
                    }

                    if (homeAdapter.homeResult.getIndex_set_more() != null && homeAdapter.homeResult.getIndex_set_more().length() > 0) {//判断是否显示更多在
                        AppShortcutEntity shortcutEntity = new AppShortcutEntity();
                        shortcutEntity.setImageUrl(homeAdapter.homeResult.getIndex_set_more());
                        shortcutEntity.setIndex_set_more_name(homeAdapter.homeResult.getIndex_set_more_name());
                        shortcutEntity.setIndex_set_more_show(homeAdapter.homeResult.getIndex_set_more_show());
                        shortcutEntity.setColor(homeAdapter.homeResult.getIndex_set_more_color());
                        shortcutEntity.setMore(true);
                        entities.add(shortcutEntity);
                    } else {
                        entities.add(homeAdapter.homeResult.getmShortcuts().get(column * 2 - 1));//如果没有设置更多显示逻辑不变，
                    }

                } else {
                    entities.addAll(homeAdapter.homeResult.getmShortcuts());
                }


            }


        }
        // The column count is passed on so the adapter can size each icon as the screen width
        // divided by the number of columns.
        menuAdapter = new ShortcutMenuAdapter(context, entities, column);
        menuGrid.setAdapter(menuAdapter);
    }


}
