/*
 * Binds OneShoppingOpenBean entries to cells showing a product image, its name, two counts and a
 * progress bar. The type flag sets both the cell size and which image is loaded. Views are found
 * once per recycled view and cached in a OneShoppingViewHolder stored as the tag. Each getView
 * call rebinds all fields, so reused cells show the current item. setItems swaps the backing list,
 * and getCount and getView read that new list from then on.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingOpenBean;

import java.util.List;

public class OneShoppingAdapter extends BaseAdapter {

	private Context context;
	private List<OneShoppingOpenBean> items;
	private int type;
	private LayoutInflater inflater;
	private int itemWidth;
	private int itemHeight;

	private ImageLoader imageLoader = new ImageLoader();

	/**
	 * This only replaces the reference; an attached list shows the new items only after
	 * notifyDataSetChanged is called.
	 */
	public void setItems(List<OneShoppingOpenBean> items) {
		this.items = items;
	}

	public OneShoppingAdapter(Context context, List<OneShoppingOpenBean> beans, int type) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = beans;
		this.type = type;
		// Type 2 uses two columns with a 40 dp margin; other types use three columns with a 60 dp
		// margin. For example, with widthPixels 1080 and dpToPx(60) returning 180, the result is
		// (1080-180)/3 = 300 pixels square.
		if (type == 1) {
			itemWidth = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 60.0F)) / 3;
			itemHeight = itemWidth;
		} else if(type == 2) {
			itemWidth = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 40.0F)) / 2;
			itemHeight = itemWidth;
		} else {
			itemWidth = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 60.0F)) / 3;
			itemHeight = itemWidth;
		}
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
		OneShoppingOpenBean bean = items.get(position);
		OneShoppingViewHolder holder;
		if (convertView == null) {
			holder = new OneShoppingViewHolder();
			convertView = inflater.inflate(R.layout.home_oneshop_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.oneshop_product_img);
			holder.name = (TextView) convertView.findViewById(R.id.oneshop_product_name);
			holder.account = (TextView) convertView.findViewById(R.id.oneshop_account);
			holder.leftCountLayout = convertView.findViewById(R.id.oneshop_leftcount_ly);
			holder.leftCount = (TextView) convertView.findViewById(R.id.oneshop_leftcount);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.account_progressbar);
			holder.image.getLayoutParams().height = itemHeight;
			holder.image.getLayoutParams().width = itemWidth;
			convertView.setTag(holder);
		} else {
			holder = (OneShoppingViewHolder) convertView.getTag();
		}
		// Type 1 loads image and every other type loads middle_image.
		if(type == 1){
			imageLoader.display(holder.image, bean.getImage());
		} else {
			imageLoader.display(holder.image, bean.getMiddle_image());
		}
		
		holder.name.setText(bean.getName());
		holder.account.setText(String.valueOf(bean.getActual_count()));
		// leftCount shows the total count.
		holder.leftCount.setText(String.valueOf(bean.getTotal_count()));
		// The bar maximum is the total count and its progress is the actual count. For example,
		// total 200 and actual 50 fill a quarter of the bar. The maximum is set before the
		// progress so the progress is measured against the current item's total.
		holder.progressBar.setMax(bean.getTotal_count());
		holder.progressBar.setProgress(bean.getActual_count());
		return convertView;
	}

}
