/*
 * Feeds a list of forum categories into an AdapterView, one row per entry, each showing the
 * entry's title. The row at the selected index, 0 by default, shows its icon and a yellow title,
 * while every other row hides the icon and uses gray text. Rows are recycled through a
 * CategoryViewHolder kept in the row's tag.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;

import java.util.List;

public class CategoryAdapter extends BaseAdapter{
	private List<AppForumCategoryEntity> categories;
	/**
	 * Index of the highlighted row, compared with each position in getView; a value outside the
	 * list highlights nothing.
	 */
	private int selected = 0;
	
	public CategoryAdapter(List<AppForumCategoryEntity> categories)
	{
		this.categories = categories;
	}
	

	
	/**
	 * Only stores the index, so the new highlight appears once the caller calls
	 * notifyDataSetChanged.
	 */
	public void setSelected(int selected)
	{
		this.selected = selected;
	}
	
	@Override
	public int getCount() {

		return categories == null ? 0:categories.size();
	}

	@Override
	public Object getItem(int position) {

		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		CategoryViewHolder holder;
		// Child views are looked up only when a row is first inflated; a recycled row gets its
		// holder back through getTag.
		if(convertView == null)
		{
			holder = new CategoryViewHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.csl_find_commodity_condition_item, parent, false);
			
			holder.title = (TextView) convertView.findViewById(R.id.item_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
			
			convertView.setTag(holder);
		}else{
			holder = (CategoryViewHolder) convertView.getTag();
		}
		holder.title.setText(categories.get(position).title);
		if(selected == position)
		{
			holder.icon.setVisibility(View.VISIBLE);
			holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.yellow_fe));
		}else
		{
			holder.icon.setVisibility(View.GONE);
			holder.title.setTextColor(parent.getContext().getResources().getColor(R.color.gray_8d));
		}
		return convertView;
	}
	
	
}
