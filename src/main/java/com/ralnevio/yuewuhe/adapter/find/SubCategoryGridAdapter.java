/*
 * A grid of subcategory text cells for one category. When the category has more than nine subs and
 * the ninth one's isMore flag is false, only the first nine are shown and the ninth cell is
 * labelled "更多" in orange. Tapping that cell sets the flag and switches to the full list; any
 * other cell opens FindShopListActivity for the tapped sub. Because the expanded state lives in
 * the ninth sub's isMore flag, a new adapter built for the same category starts expanded.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.find.FindShopListActivity;
import com.ralnevio.yuewuhe.data.home.AppFindProductCategotyEntity;
import com.ralnevio.yuewuhe.data.home.AppFindProductCategotyEntity.ProductCategotySub;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类下的子分类网格,超过9个时第9格显示“更多”,点击后展开全部
 */
public class SubCategoryGridAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private List<ProductCategotySub> allSubs;
    private List<ProductCategotySub> visibleSubs;

    private AppFindProductCategotyEntity category;
    /**
     * Applied as each cell's layout width when the cell is first inflated.
     */
    private int itemWidth;

    public SubCategoryGridAdapter(AppFindProductCategotyEntity category, int itemWidth) {
        this.category = category;
        this.itemWidth = itemWidth;
        allSubs = this.category.getSub();
        //判断是否第一次显示全部,如果全部显示隐藏一个的显示“更多”
        if (allSubs != null && allSubs.size() > 9 && !allSubs.get(8).isMore) {
            visibleSubs = new ArrayList<>();
            for (int i = 0; i < 9; i++) {
                visibleSubs.add(this.category.getSub().get(i));
            }
        } else if (allSubs != null) {
            //显示全部
            visibleSubs = new ArrayList<>();
            visibleSubs.addAll(allSubs);
        }
    }

    public void showAllSubs() {
        //设置已经是全部状态
        category.getSub().get(8).setIsMore(true);
        allSubs.get(8).setIsMore(true);
        // From here on, visibleSubs refers to the category's list itself rather than to a copy.
        visibleSubs =  category.getSub();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleSubs == null ? 0 :visibleSubs.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleSubs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubCategoryViewHolder holder;
        if (convertView == null) {
            // The context is captured from the parent on first inflation. onClick depends on it to
            // launch the activity.
            context = parent.getContext();
            holder = new SubCategoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.find_item_menu_type_txt, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.nameView.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            holder.rightDivider = convertView.findViewById(R.id.right_view);
            holder.bottomDivider = convertView.findViewById(R.id.bottom_view);
            // The width is applied once per inflated cell, using the layout params that inflation
            // with the parent produced.
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            params.width = itemWidth;
            convertView.setTag(holder);
        } else {
            holder = (SubCategoryViewHolder) convertView.getTag();
        }
        // The label is chosen on every bind because recycled cells may have held a plain title.
        // For example, with 12 subs collapsed, position 8 shows "更多" and positions 0–7 show their
        // titles.
        if (visibleSubs.size() == 9 && position == 8 && allSubs.size() > 9 && !visibleSubs.get(position).isMore) {
            holder.nameView.setText("更多");
            holder.nameView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.nameView.setText(visibleSubs.get(position).getTitle());
            holder.nameView.setTextColor(context.getResources().getColor(R.color.gray_23));
        }


        // The sub entity is stored under R.id.selected_view so onClick can recover which cell was
        // tapped.
        holder.nameView.setTag(R.id.selected_view, visibleSubs.get(position));
        holder.nameView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ProductCategotySub category = (ProductCategotySub) v.getTag(R.id.selected_view);
        // Only the "更多" cell of a collapsed grid expands it; others open the shop list.
        if (visibleSubs.size() == 9 && allSubs.size() > 9 && category == visibleSubs.get(8) && !category.isMore()) {
            showAllSubs();
        } else {
            // A sub with id "0" launches with the parent category's title, and any other sub uses
            // its own title. getId() must be non-null here.
            if (category.getId().equals("0")) {
                FindShopListActivity.launchActivity(context, category, this.category.getTitle());
            } else {
                FindShopListActivity.launchActivity(context, category, category.getTitle());
            }

        }
    }
}
