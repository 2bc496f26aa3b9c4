/*
 * Lists sort category titles, one text row per entry, using the same row layout as
 * VillageListAdapter. A null list counts as empty, and getView reads getTitle from each entry.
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

public class SortListAdapter extends BaseAdapter {
	
	private Context context;
	private List<AppUsedSortEntity> items;
	private LayoutInflater inflater;
	
	public SortListAdapter(Context context,List<AppUsedSortEntity> items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// Returning 0 for a null list means the list view never asks getView or getItem for a
		// position in it.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items  == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.csl_house_village_list_item, parent, false);
		}
		TextView textView = ViewHolderUtils.findCachedView(convertView, R.id.house_village_list_item_name);
		// The title is set on every bind, so a recycled row never keeps an earlier title.
		textView.setText(items.get(position).getTitle());
		return convertView;
	}
}
