/*
 * Binds a list of FindProdListBean items to square image cells that show each product's points
 * value. The constructor works out one cell size from the screen width and the type flag. getView
 * inflates home_jfproduct_item once per recycled view and caches its views in a
 * FindProductViewHolder kept as the view tag. Later calls only reload the image and value text.
 * The points label is written once, when the cell is created, because it does not depend on the
 * item.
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
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;

import java.util.List;

public class FindProductAdapter extends BaseAdapter {

	private Context context;
	private List<FindProdListBean> items;
	private LayoutInflater inflater;
	private int type;
	private int itemWidth;
	private int itemHeight;

	private ImageLoader imageLoader = new ImageLoader();

	public FindProductAdapter(Context context, List<FindProdListBean> beans, int type) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = beans;
		this.type = type;
		// Type 2 splits the width into two columns and any other type into three. For example,
		// with widthPixels 1080 and dpToPx returning 60, type 2 gives (1080-60)/2 = 510 pixels and
		// other types give 340. The height always equals the width, so every cell is square.
		if (this.type == 2) {
			itemWidth = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 20.0F)) / 2;
			itemHeight = itemWidth;
		} else {
			itemWidth = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 20.0F)) / 3;
			itemHeight = itemWidth;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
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
		FindProdListBean bean = items.get(position);
		FindProductViewHolder holder;
		if (convertView == null) {

			holder = new FindProductViewHolder();
			convertView = inflater.inflate(R.layout.home_jfproduct_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.jfproduct_img);
			holder.value = (TextView) convertView.findViewById(R.id.jfproduct_value);
			holder.priceName = (TextView) convertView.findViewById(R.id.price_name_tv);
			
			// The size is applied only when the view is first built. Recycled views keep it
			// because every cell shares the same width and height.
			holder.image.getLayoutParams().height = itemHeight;
			holder.image.getLayoutParams().width = itemWidth;
			holder.priceName.setText(AppSettings.pointsLabel);
			convertView.setTag(holder);
		} else {
			holder = (FindProductViewHolder) convertView.getTag();
		}
		// These two lines run for new and reused views alike, so a recycled cell never keeps the
		// image or value of its previous product.
		imageLoader.display(holder.image, bean.image);
		holder.value.setText(String.valueOf(bean.jfcount)); 
		
		return convertView;
	}

}
