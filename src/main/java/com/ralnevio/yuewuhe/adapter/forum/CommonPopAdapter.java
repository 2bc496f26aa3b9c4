/*
 * Lists pop-up choices as title rows. The row at the selected index, 0 by default, shows its icon
 * and a yellow title, while the rest hide the icon and use gray text. Rows are recycled through a
 * ConditionViewHolder kept in the row's tag.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.CommonPopItem;

import java.util.List;

public class CommonPopAdapter extends BaseAdapter{
	private List<CommonPopItem>items;
	private int selected = 0;
	public CommonPopAdapter(List<CommonPopItem>items)
	{
		this.items = items;
	}
	
	public void setSelected(int selected)
	{
		this.selected = selected;
		// Refreshes at once, so the new highlight appears without any further call.
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {

		return items == null ? 0:items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ConditionViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows take their
		// holder from the tag.
		if(convertView == null)
		{
			holder = new ConditionViewHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.csl_find_commodity_condition_item, parent, false);
			
			holder.title = (TextView) convertView.findViewById(R.id.item_name);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_img);
			
			convertView.setTag(holder);
		}else{
			holder = (ConditionViewHolder) convertView.getTag();
		}
		holder.title.setText(items.get(position).getTitle());
		// Each bind sets both icon visibility and text color, because a recycled row may still
		// carry the previous row's highlight.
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
