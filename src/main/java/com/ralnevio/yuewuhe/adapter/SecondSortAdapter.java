/*
 * Grid adapter that shows only the title of each second-level sort entry; SortAdapter creates one
 * for each top-level sort's nested grid.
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

public class SecondSortAdapter extends BaseAdapter{
	private Context context;
	private List<UsedSecondSortEntity> items;
	public SecondSortAdapter(Context context,List<UsedSecondSortEntity> items){
		this.context=context;
		this.items=items;
	}

	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list; getCount then reports zero, so the grid asks for no items.
		return items==null?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// Inflated without a parent view; recycled rows are reused as they are.
			convertView=LayoutInflater.from(context).inflate(R.layout.csl_used_sort_grid_item, null);
		}
		TextView titleView=ViewHolderUtils.<TextView>findCachedView(convertView, R.id.used_sort_grid_item_title);
		// The title is set on every bind, overwriting the recycled row's text.
		titleView.setText(items.get(position).getTitle());
		return convertView;
	}

}
