/*
 * Adapter for a popup selection list. Each row shows an item's title and, when the item has an
 * image resource, a check box that uses that resource as its background and shows the item's check
 * state. The list is held by reference and read on each call.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.CommonPopItem;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class CommonPopAdapter extends BaseAdapter {

	private Context context;
	private List<CommonPopItem> items;
	private LayoutInflater inflater;

	public CommonPopAdapter(Context context, List<CommonPopItem> list) {
		this.context = context;
		this.items = list;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		CommonPopItem item = items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.common_sellist_pop_item, parent,
					false);
		}
		TextView titleView = ViewHolderUtils.<TextView> findCachedView(convertView,
				R.id.common_sellist_pop_item_name);
		CheckBox checkBox = ViewHolderUtils.<CheckBox> findCachedView(convertView,
				R.id.common_sellist_pop_item_imgcheck);

		// A resource id of zero or less means no check box. The positive case sets the background
		// and checked state on every bind, because the row may be recycled.
		if (item.getImgResourId() > 0) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setBackgroundResource(item.getImgResourId());
			checkBox.setChecked(item.ischeck());
		} else {
			checkBox.setVisibility(View.GONE);
			// Clearing the background drops the previous item's drawable from a recycled row.
			checkBox.setBackgroundDrawable(null);
		}
		titleView.setText(item.getTitle());
		return convertView;
	}

}
