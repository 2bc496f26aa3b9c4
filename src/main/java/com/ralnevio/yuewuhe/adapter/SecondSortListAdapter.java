/*
 * List adapter that shows the title of each second-level sort entry in a single text row, reusing
 * the house village list item layout.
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

public class SecondSortListAdapter extends BaseAdapter{
	
	private Context context;
	private List<UsedSecondSortEntity> items;
	private LayoutInflater inflater;
	public SecondSortListAdapter(Context context,List<UsedSecondSortEntity> items){
		this.context=context;
		this.items=items;
		inflater=LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem returns null for it.
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items==null?null:items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		if(convertView==null){
			// Passing parent without attaching lets the root take layout parameters from the list.
			convertView=inflater.inflate(R.layout.csl_house_village_list_item, parent,false);
		}
		TextView nameView=ViewHolderUtils.<TextView>findCachedView(convertView, R.id.house_village_list_item_name);
		// The title is rewritten on every bind, so a recycled row shows the current entry.
		nameView.setText(items.get(position).getTitle());
		
		return convertView;
	}

}
