/*
 * Binds FindProdListBean products to limited-time sale cells that show an image, the regular price
 * and the time-limited price. The constructor sets a square cell size from the screen width: half
 * the width for type 2 and a third for any other type. getView creates the
 * home_limittimeproduct_item view and its LimitTimeViewHolder once per recycled view. On every
 * call it refreshes both prices and the image, choosing middle_image for type 2 and image
 * otherwise.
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
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.TwoDecimalPriceFormatter;

import java.util.List;

public class LimitTimeAdapter extends BaseAdapter {

	private Context context;
	private List<FindProdListBean> items;
	private LayoutInflater inflater;
	private int type;
	private int itemWidth;
	private int itemHeight;

	private ImageLoader imageLoader = new ImageLoader();//图片加载器 

	public LimitTimeAdapter(Context context,List<FindProdListBean> beans,int type) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = beans;
		this.type = type;
		// Types 1 and 3 give the same result. For example, with widthPixels 1080 and dpToPx
		// returning 60, type 2 gives 510 pixels per side and every other type gives 340.
		if(this.type == 1){
			itemWidth = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 20.0F)) / 3;
			itemHeight = itemWidth;
		}else if(this.type == 2){
			itemWidth = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 20.0F)) / 2;
			itemHeight = itemWidth;
		}else{
			itemWidth = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 20.0F)) / 3;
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
		FindProdListBean bean = items.get(position);
		
		LimitTimeViewHolder holder;
		if(convertView ==  null){
			holder = new LimitTimeViewHolder();
			convertView = inflater.inflate(R.layout.home_limittimeproduct_item, null);
			holder.image = (ImageView) convertView.findViewById(R.id.limittimeproduct_img);
			holder.price = (TextView) convertView.findViewById(R.id.limittimeproduct_price);
			holder.timePrice = (TextView) convertView.findViewById(R.id.limittimeproduct_timeprice);
			
			// The size is applied once when the view is created; because every cell has the same
			// size, reused views stay correct.
			holder.image.getLayoutParams().height = itemHeight;
			holder.image.getLayoutParams().width = itemWidth;
			
			convertView.setTag(holder);
		}else{
			holder = (LimitTimeViewHolder)convertView.getTag();
		}
		// Both prices go through TwoDecimalPriceFormatter and are then placed into the
		// public_currency format string.
		String price = String.format(context.getString(R.string.public_currency), TwoDecimalPriceFormatter.formatPrice(bean.price));
		String timePrice = String.format(context.getString(R.string.public_currency), TwoDecimalPriceFormatter.formatPrice(bean.time_price));
		// Type 2 cells are larger, so they load middle_image; other types load image.
		if(type == 2){
			imageLoader.display(holder.image, bean.middle_image);
		}else{
			imageLoader.display(holder.image, bean.image);
		}
		holder.price.setText(price);
		holder.timePrice.setText(timePrice);
		return convertView;
	}

}
