/*
 * Lists village names, one text row per entry, using the same row layout as SortListAdapter. A
 * null list counts as empty, and getView reads getName from each entry.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppUsedDistrictEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class VillageListAdapter extends BaseAdapter {
	
	private Context context;
	private List<AppUsedDistrictEntity> items;
	private LayoutInflater inflater;
	
	public VillageListAdapter(Context context,List<AppUsedDistrictEntity> items) {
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
		// The name is set on every bind, so a recycled row never keeps an earlier name.
		textView.setText(items.get(position).getName());
		return convertView;
	}
}
