/*
 * Lists district names for a picker and marks one row as chosen. The chosen row, fixed by the
 * index passed to the constructor, shows its item image and yellow text. Every other row hides the
 * image and uses gray text. A null list is shown as empty.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppUsedDistrictEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class DistrictAdapter extends BaseAdapter {
	private Context context;
	private List<AppUsedDistrictEntity> items;
	private LayoutInflater inflater;
	/**
	 * Position of the highlighted row; a value such as -1, or any index outside the list,
	 * highlights nothing.
	 */
	private int selectedIndex = -1;
	
	public DistrictAdapter(Context context,List<AppUsedDistrictEntity> items,int selectIndex) {
		this.context = context;
		this.items = items;
		this.selectedIndex = selectIndex;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is offered.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.csl_find_commodity_condition_item, parent, false);
		}
		TextView textView = ViewHolderUtils.findCachedView(convertView,
				R.id.item_name);
		ImageView imageView = ViewHolderUtils.findCachedView(convertView,
				R.id.item_img);
		textView
				.setText(items.get(position).getName());
		// Both branches set the image visibility and the text color, because a recycled row may
		// still carry the other state.
		if(selectedIndex == position){
			imageView.setVisibility(View.VISIBLE);
			textView.setTextColor(context.getResources().getColor(
					R.color.yellow_fe));
		}else{
			imageView.setVisibility(View.GONE);
			textView.setTextColor(context.getResources().getColor(
					R.color.gray_8d));
		}

		return convertView;
	}
}
