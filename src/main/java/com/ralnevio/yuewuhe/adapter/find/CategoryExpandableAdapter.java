/*
 * Feeds an expandable list where each group row shows a category's icon and title. Each group
 * whose sub list is non-null gets exactly one child row, which holds a grid of that category's
 * subcategories. The child grid is driven by a fresh SubCategoryGridAdapter built on each bind
 * from the same category and the column count given at construction. The inflation context is
 * captured from the parent only in getGroupView, so a group view must be created before any child
 * view is bound.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.home.AppFindProductCategotyEntity;
import com.ralnevio.yuewuhe.view.MyGridView;

import java.util.List;

/**
 * 顶层Exapndable,二级子项
 */
public class CategoryExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<AppFindProductCategotyEntity> categories;
    /**
     * Handed to SubCategoryGridAdapter as its itemWidth, where it becomes each cell's layout
     * width.
     */
    private int columnCount;
    private ImageLoader imageLoader = new ImageLoader();

    public CategoryExpandableAdapter(List<AppFindProductCategotyEntity> categories, int columnCount) {
        this.categories = categories;
        this.columnCount = columnCount;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Each child maps to the group's own category entity, because the single child row renders
        // that category's whole sub list.
        return categories.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SubGridViewHolder holder;
        if (convertView == null) {
            holder = new SubGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.find_item_menu_grid_type, parent, false);
            holder.gridView = (MyGridView) convertView.findViewById(R.id.gv_type_menu);
            convertView.setTag(holder);
        } else {
            holder = (SubGridViewHolder) convertView.getTag();
        }
        // A new grid adapter is built on every bind. The expanded "more" state survives because it
        // is stored in the sub entities' isMore flag, not in the adapter.
        SubCategoryGridAdapter adapter = new SubCategoryGridAdapter(categories.get(groupPosition), columnCount);
        holder.gridView.setAdapter(adapter);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group has at most one child. A null sub list gives no child row, while an empty list
        // still gives one child whose grid has zero cells.
        return categories.get(groupPosition).getSub() == null ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CategoryGroupViewHolder holder;
        if (convertView == null) {
            // The context is captured only here, on first inflation of a group view, and
            // getChildView reuses it for its own inflation.
            context = parent.getContext();
            holder = new CategoryGroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.find_item_merchant_type, parent, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_type_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_type_name);
            convertView.setTag(holder);
        } else {
            holder = (CategoryGroupViewHolder) convertView.getTag();
        }
        AppFindProductCategotyEntity category = categories.get(groupPosition);
        holder.nameView.setText(category.getTitle());
        imageLoader.display(holder.iconView, category.getPic());
        return convertView;
    }

    /**
     * Ids are positions, so they stay stable only while the category list is not reordered or
     * changed.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
