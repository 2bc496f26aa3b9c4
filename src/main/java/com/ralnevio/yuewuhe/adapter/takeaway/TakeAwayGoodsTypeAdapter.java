/*
 * Shows the shop's category list and highlights one selected position with a white background and
 * a different text color. setSelectedPosition stores the index and refreshes the list, so both the
 * previously highlighted row and the new one are redrawn.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayGoodsTypeBean;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 外卖店铺(超市)左侧的商品分类，选中的一项白底红字
 */
public class TakeAwayGoodsTypeAdapter extends BaseAdapter {

	private final Context context;
	private final List<TakeAwayGoodsTypeBean> types;
	/**
	 * Starts at 0, so the first category is highlighted before any selection; an index past the
	 * end highlights nothing.
	 */
	private int selectedPosition = 0;

	public TakeAwayGoodsTypeAdapter(Context context, List<TakeAwayGoodsTypeBean> types) {
		this.context = context;
		this.types = types;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_takeaway_goods_type, parent, false);
		}
		TextView nameTv = ViewHolderUtils.findCachedView(view, R.id.tv_type_name);
		nameTv.setText(types.get(position).name);
		// Both branches set the background and the text color, which stops a recycled row from
		// carrying the highlight to another position.
		if (position == selectedPosition) {
			view.setBackgroundColor(context.getResources().getColor(R.color.white));
			nameTv.setTextColor(context.getResources().getColor(R.color.order_price));
		} else {
			view.setBackgroundColor(context.getResources().getColor(R.color.takeaway_type_bg));
			nameTv.setTextColor(context.getResources().getColor(R.color.gray_4a));
		}
		return view;
	}
}
