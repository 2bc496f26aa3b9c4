/*
 * Lists subcategory titles as plain text rows, reusing the category row layout with its icon and
 * arrow hidden. Holders are cached in the row tag. The list must be non-null, because getCount
 * reads its size directly.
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
import com.ralnevio.yuewuhe.data.home.AppFindProductCategotyEntity.ProductCategotySub;

import java.util.List;

public class SubCategoryListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ProductCategotySub> subCategories;

	public SubCategoryListAdapter(Context context, List<ProductCategotySub> subCategories) {
		this.context = context;
		this.subCategories = subCategories;
		inflater = LayoutInflater.from(this.context);
	}
	
	@Override
	public int getCount() {
		return subCategories.size();
	}

	@Override
	public Object getItem(int position) {
		return subCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommodityTypeViewHolder itemHolder;
		if (convertView == null) {
			itemHolder = new CommodityTypeViewHolder();
			convertView = inflater.inflate(R.layout.csl_find_commodity_type_item, parent, false);
			itemHolder.headIcon = (ImageView) convertView.findViewById(R.id.type_head_1);
			itemHolder.nameView = (TextView) convertView.findViewById(R.id.type_name_1);
			itemHolder.arrowView = (ImageView) convertView.findViewById(R.id.type_arrow_1);
			
			// Both views are hidden only when the row is first inflated. Binding never shows them
			// again, so recycled rows keep them hidden.
			itemHolder.headIcon.setVisibility(View.GONE);
			itemHolder.arrowView.setVisibility(View.GONE);
			
			
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (CommodityTypeViewHolder) convertView.getTag();
		}
		
		// The same gray_56 text color is set on every bind, for every row.
		itemHolder.nameView.setTextColor(context.getResources().getColor(R.color.gray_56));
		
		itemHolder.nameView.setText(subCategories.get(position).title);
		return convertView;
	}

}
