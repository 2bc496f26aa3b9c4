/*
 * Lists first-level categories for a category filter. The entry whose id equals selectId is marked
 * with a white background and yellow text, and the others get gray. setSelectId moves the mark and
 * refreshes the list.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppUsedSortEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 二手一级分类列表(分类筛选的左列)，id 等于 selectId 的一项高亮
 */
public class FirstLevelSortAdapter extends BaseAdapter {

    private Context context;
    private List<AppUsedSortEntity> sorts;
    private String selectId;

    public FirstLevelSortAdapter(Context context, List<AppUsedSortEntity> sorts, String selectId) {
        this.context = context;
        this.sorts = sorts;
        this.selectId = selectId;
    }

    /**
     * 换选中的一级分类并刷新
     */
    public void setSelectId(String selectId) {
        // Only the id is kept, so the highlight follows whichever entity in the list has that id,
        // and none if no id matches.
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getView, which indexes the list without a check, is not
        // reached.
        return sorts == null ? 0 : sorts.size();
    }

    @Override
    public Object getItem(int position) {
        return sorts == null ? null : sorts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.csl_used_first_sort_item, parent, false);
        }
        TextView titleView = ViewHolderUtils.findCachedView(convertView, R.id.used_first_sort_title);
        AppUsedSortEntity entity = sorts.get(position);
        titleView.setText(entity.getTitle());
        // 两种状态都设置，复用的行不会留下旧的高亮
        if (entity.getId() != null && entity.getId().equals(selectId)) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            titleView.setTextColor(context.getResources().getColor(R.color.yellow_fe));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.gray_e8));
            titleView.setTextColor(context.getResources().getColor(R.color.gray_40));
        }
        return convertView;
    }
}
