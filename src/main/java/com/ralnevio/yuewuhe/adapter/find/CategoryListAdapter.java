/*
 * Lists top-level categories with an icon and title. The row whose id equals the selected id gets
 * a gray background, and every other row is painted white. Callers move the highlight with
 * setSelectedId, which stores the id and asks the list to rebind its visible rows.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.home.AppFindProductCategotyEntity;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AppFindProductCategotyEntity> categories;
	/**
	 * The "-1" default is always replaced by the constructor argument. The value is compared by
	 * equals on each bind, so it must be non-null when rows are drawn.
	 */
	private String selectedId = "-1";
	private ImageLoader imageLoader = new ImageLoader();
	
	public CategoryListAdapter(Context context, List<AppFindProductCategotyEntity> categories, String selectedId) {
		this.context = context;
		this.categories = categories;
		this.selectedId = selectedId;
		inflater = LayoutInflater.from(this.context);
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the category entity, so a caller of getItem receives an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryItemViewHolder itemHolder;
		if (convertView == null) {
			itemHolder = new CategoryItemViewHolder();
			convertView = inflater.inflate(R.layout.csl_find_commodity_type_item, parent, false);
			itemHolder.itemParent = (RelativeLayout) convertView.findViewById(R.id.type_item_parent);
			itemHolder.headIcon = (ImageView) convertView.findViewById(R.id.type_head_1);
			itemHolder.nameView = (TextView) convertView.findViewById(R.id.type_name_1);
			itemHolder.arrowView = (ImageView) convertView.findViewById(R.id.type_arrow_1);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (CategoryItemViewHolder) convertView.getTag();
		}
		
		itemHolder.nameView.setText(categories.get(position).title);
		// The background is set in both branches because a recycled row would otherwise keep the
		// color of the row it last showed.
		if (selectedId.equals(categories.get(position).id)) {
			itemHolder.itemParent.setBackgroundColor(context.getResources().getColor(R.color.gray_f0));
		} else {
			itemHolder.itemParent.setBackgroundColor(context.getResources().getColor(android.R.color.white));
		}
		imageLoader.display(itemHolder.headIcon, categories.get(position).pic);
		return convertView;
	}

}
