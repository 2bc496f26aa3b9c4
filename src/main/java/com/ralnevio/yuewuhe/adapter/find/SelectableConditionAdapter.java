/*
 * Shows category entities as rows of title and check icon, marking the one whose id, as text,
 * equals the current selected id with the yellow color and the rest with gray and no icon.
 * setSelectedId replaces that id and redraws, so the mark can move. Rows reuse a holder kept in
 * the view's tag.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppShopCategoryEntity;

import java.util.List;

public class SelectableConditionAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AppShopCategoryEntity> items;

	private String selectedId;

	public SelectableConditionAdapter(Context c,
                                      List<AppShopCategoryEntity> items, String selectedId) {
		this.context = c;
		this.items = items;
		this.selectedId = selectedId;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * notifyDataSetChanged makes every visible row rerun getView against the new id; the id must
	 * not be null, since getView calls equals on it.
	 */
	public void setSelectedId(String id) {
		this.selectedId = id;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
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

		ShopItemHolder holder = null;
		if (convertView == null) {
			holder = new ShopItemHolder();
			convertView = inflater.inflate(
					R.layout.csl_find_commodity_condition_item, parent, false);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_name);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (ShopItemHolder) convertView.getTag();
		}

		holder.titleView.setText(items.get(position).getTitle());

		// An id of "7" matches entity id 7 because the id is appended to an empty string.
		if (selectedId.equals("" + items.get(position).getId())) {

			holder.imageView.setVisibility(View.VISIBLE);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.yellow_fe));
		} else {

			holder.imageView.setVisibility(View.GONE);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.gray_8d));
		}

		return convertView;
	}
}
