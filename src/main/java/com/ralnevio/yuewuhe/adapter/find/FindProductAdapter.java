/*
 * Binds product rows for a list. Each row shows an image, the name, the sale count, a
 * struck-through original price, and a second price that is either a point count or a discount
 * price. Each row's child views are cached in a FindProductItemHolder stored in the view's tag.
 * Text formatting is delegated to ResourceStringFormatter and PriceUtils.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

import java.util.List;

public class FindProductAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FindProdListBean> products;
	private ImageLoader imageLoader = new ImageLoader();
	
	public FindProductAdapter(Context context, List<FindProdListBean> products) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.products = products;
	}
	
	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FindProductItemHolder itemHolder = null;
		FindProdListBean product = products.get(position);
		
		if(convertView == null) {
			itemHolder = new FindProductItemHolder();
			// The row is inflated with a null parent, so inflate does not apply the layout params
			// declared on the item layout's root.
			convertView = inflater.inflate(R.layout.find_recommend_lovemerchant_product_item, null);
			itemHolder.image = (ImageView) convertView.findViewById(R.id.recommend_img);
			itemHolder.titleView = (TextView) convertView.findViewById(R.id.fav_shop_title);
			itemHolder.saleCountView = (TextView) convertView.findViewById(R.id.fav_shop_sale_num);
			itemHolder.couponPriceView = (TextView) convertView.findViewById(R.id.fav_shop_coupon_price);
			itemHolder.priceView = (TextView) convertView.findViewById(R.id.fav_shop_price);
			
			convertView.setTag(itemHolder);
			
		} else {
			itemHolder = (FindProductItemHolder) convertView.getTag();
		}
		
		// Every field below is set on each bind, so a recycled row never keeps the previous
		// product's values.
		imageLoader.display(itemHolder.image, product.middle_image);
		
		itemHolder.titleView.setText(product.name);
		
		String saleCount = ResourceStringFormatter.getSaleNumString(context, product.sale_count);
		
		itemHolder.saleCountView.setText(saleCount);
		
		// setFlags adds strike-through to the paint's existing flag set.
		itemHolder.priceView.getPaint().setFlags(itemHolder.priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		
		String priceS = ResourceStringFormatter.getCurrencyString(context, PriceUtils.formatPrice(product.price));
		
		itemHolder.priceView.setText(priceS);
		
		// When jfbuy_type is 1, the second price shows the product's point count, jfcount. Any
		// other value shows the formatted discount_price instead. Both branches set the text, so a
		// recycled row never keeps a stale price.
		if (product.jfbuy_type == 1) {
			itemHolder.couponPriceView.setText(ResourceStringFormatter.getPointUnitString(context, product.jfcount));
		} else {
			itemHolder.couponPriceView.setText(ResourceStringFormatter.getCurrencyString(context, PriceUtils.formatPrice(product.discount_price)));
		}		
		return convertView;
	}

}
