/*
 * Binds FindProdListBean products to group-purchase cells in one of two layouts chosen by type.
 * Type 1 uses the grid layout. Any other type uses the list layout, which adds shop name and sale
 * count views. The views are found once and cached in a GroupPurchaseViewHolder stored as the view
 * tag. Every getView call then refreshes the image, title, struck-through original price and
 * discounted price. Type 2 also fills in the shop and sales text.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

import java.util.List;

public class GroupPurchaseAdapter extends BaseAdapter {

	private Context context;
	private List<FindProdListBean> items;
	private LayoutInflater inflater;//布局管理
	private int itemWidth;
	private int itemHeight;
	private int type;

	private ImageLoader imageLoader = new ImageLoader();

	public GroupPurchaseAdapter(Context context, List<FindProdListBean> items, int type) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.type = type;
		// The cell is one third of the screen width less the value dpToPx returns for 20. For
		// example, with 1080 pixels and a return of 60, it is (1080-60)/3 = 340 pixels, and it is
		// square.
		itemWidth = (DensityUtils.getDisplayMetrics(context).widthPixels - DensityUtils.dpToPx(context, 20.0F)) / 3;
		itemHeight = itemWidth;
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
		View item;
		GroupPurchaseViewHolder holder;
		if (convertView == null) {
			holder = new GroupPurchaseViewHolder();
			// shopName and saleCount exist only in the list layout, so they stay null for type 1
			// holders.
			if (type == 1) {
				item = inflater.inflate(R.layout.home_grouppurchase_gitem, null);
			} else {
				item = inflater.inflate(R.layout.home_grouppurchase_litem, null);
				holder.shopName = (TextView) item.findViewById(R.id.pro_shopname);
				holder.saleCount = (TextView) item.findViewById(R.id.pro_salecount);
			}
			holder.title = (TextView) item.findViewById(R.id.pro_title);
			holder.couponPrice = (TextView) item.findViewById(R.id.pro_coupon_price);
			holder.price = (TextView) item.findViewById(R.id.pro_price);
			holder.image = (ImageView) item.findViewById(R.id.pro_img);
			// Type 2 keeps the image size from its layout; every other type gets the computed
			// square size.
			if (type != 2) {
				holder.image.getLayoutParams().height = itemHeight;
				holder.image.getLayoutParams().width = itemWidth;
			}
			
			item.setTag(holder);
		} else {
			holder = (GroupPurchaseViewHolder) convertView.getTag();
			item = convertView;
		}
		imageLoader.display(holder.image, bean.image);
		holder.title.setText(bean.name);
		
		// OR-ing the flag keeps the paint's existing flags and adds the strike-through. Repeating
		// this on a reused view changes nothing.
		holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//添加删除线
		// The price goes through TwoDecimalPriceFormatter and then the currency string resource,
		// once for the original price and once for the discounted price.
		String priceStr = ResourceStringFormatter.getCurrencyString(context, new Object[] { TwoDecimalPriceFormatter.formatPrice(bean.price) });
		holder.price.setText(priceStr);
		holder.couponPrice.setText(ResourceStringFormatter.getCurrencyString(context, new Object[] { TwoDecimalPriceFormatter.formatPrice(bean.discount_price) }));

		// Only type 2 fills these two views; it always has them because it takes the list layout
		// branch above.
		if (type == 2) {
			holder.shopName.setText(bean.shopname);
			holder.saleCount.setText("已售" + bean.sale_count);
		}

		return item;
	}

}
