/*
 * Fills a grid with draws that are about to close, one cell per bean, inflating from the grid's
 * context and finding the views again on each bind. setList replaces the list and redraws; a null
 * list counts as empty.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingEndBean;

import java.util.List;

/**
 * 一元夺宝 即将揭晓的商品：图片、名称、剩余人次
 */
public class OneShoppingEndAdapter extends BaseAdapter {

	private GridView mGridView;
	private List<OneShoppingEndBean> mList;
	private ImageLoader imageLoader = new ImageLoader();

	/**
	 * The grid is kept only to reach its context for inflation.
	 */
	public OneShoppingEndAdapter(GridView gridView, List<OneShoppingEndBean> list) {
		this.mGridView = gridView;
		this.mList = list;
	}

	public void setList(List<OneShoppingEndBean> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mGridView.getContext()).inflate(R.layout.one_shopping_end_item, parent, false);
		}
		// The remaining count set below is total minus actual, so 200 and 150 give 50.
		OneShoppingEndBean bean = mList.get(position);
		imageLoader.display((ImageView) convertView.findViewById(R.id.end_image), bean.getImage());
		((TextView) convertView.findViewById(R.id.end_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.end_left_count)).setText(String.valueOf(bean.getTotal_count() - bean.getActual_count()));
		return convertView;
	}
}
