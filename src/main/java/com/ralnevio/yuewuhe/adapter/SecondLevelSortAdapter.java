/*
 * Shows the caller's list of UsedSecondSortEntity as rows of titles, each row built from one
 * shared condition-item layout. No setter exists, so the list object given to the constructor is
 * the one that is always shown.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.used.UsedSecondSortEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 二手二级分类列表(分类筛选的右列)。列表由调用方改动后 notifyDataSetChanged。
 */
public class SecondLevelSortAdapter extends BaseAdapter {

    private Context context;
    private List<UsedSecondSortEntity> sorts;

    public SecondLevelSortAdapter(Context context, List<UsedSecondSortEntity> sorts) {
        this.context = context;
        this.sorts = sorts;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is not asked for any position then.
        return sorts == null ? 0 : sorts.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null instead of failing.
        return sorts == null ? null : sorts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and only the title is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.csl_find_commodity_condition_item, parent, false);
        }
        TextView nameView = ViewHolderUtils.findCachedView(convertView, R.id.item_name);
        nameView.setText(sorts.get(position).getTitle());
        return convertView;
    }
}
