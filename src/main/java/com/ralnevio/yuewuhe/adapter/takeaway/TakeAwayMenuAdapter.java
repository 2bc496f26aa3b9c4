/*
 * Lists menu titles and highlights the entry at selectedPosition with a visible check image and
 * yellow text, while every other entry gets gray text and a hidden image. The selection is set
 * only in the constructor, so showing a different selection needs a new adapter. Rows are recycled
 * through convertView, and child lookups go through ViewHolderUtils.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayMainMenuBean;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class TakeAwayMenuAdapter extends BaseAdapter {

	private Context context;
	private List<TakeAwayMainMenuBean> menus;
	/**
	 * -1 marks no selection, because no row position is negative.
	 */
	private int selectedPosition = -1;

	public TakeAwayMenuAdapter(Context context, List<TakeAwayMainMenuBean> menus,
			int selectedPosition) {
		this.context = context;
		this.menus = menus;
		this.selectedPosition = selectedPosition;
	}
	
	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView = convertView;
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(
					R.layout.csl_find_commodity_condition_item, parent, false);
		}
		TextView itemName = ViewHolderUtils.findCachedView(rootView, R.id.item_name);
		ImageView selectImg = ViewHolderUtils.findCachedView(rootView, R.id.item_img);
		
		itemName.setText(menus.get(position).title);
		// Both branches set visibility and color, because a recycled row would otherwise keep the
		// previous entry's highlight.
		if (selectedPosition == position) {
			selectImg.setVisibility(View.VISIBLE);
			itemName.setTextColor(context.getResources().getColor(
					R.color.yellow_fe));
		} else {
			selectImg.setVisibility(View.GONE);
			itemName.setTextColor(context.getResources().getColor(
					R.color.gray_8d));
		}
		return rootView;
	}
}
