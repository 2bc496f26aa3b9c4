/*
 * Lists the goods of a checkout order, one row per CartOrderDetailBean from the list given at
 * construction. Each row shows a picture, name, chosen attributes, unit price with the currency
 * sign, and quantity. Rows are recycled, and their child views are fetched with
 * ViewHolderUtils.findCachedView on each bind. No setter exists, so the adapter always shows the
 * same list object.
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
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.CartOrderDetailBean;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 购物车结算页的商品列表：图片、名称、所选属性、单价、数量
 */
public class OrderGoodsAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * The caller's list is held as given. If it changes, the list view needs notifyDataSetChanged
	 * to show it.
	 */
	private final List<CartOrderDetailBean> goods;
	private final ImageLoader mImageLoader = new ImageLoader();

	public OrderGoodsAdapter(Context context, List<CartOrderDetailBean> goods) {
		this.mContext = context;
		this.goods = goods;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return goods == null ? 0 : goods.size();
	}

	@Override
	public Object getItem(int position) {
		return goods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.csl_order_goods_item, parent, false);
		}
		CartOrderDetailBean bean = goods.get(position);
		ImageView pictureIv = ViewHolderUtils.findCachedView(convertView, R.id.order_goods_picture_iv);
		TextView nameTv = ViewHolderUtils.findCachedView(convertView, R.id.order_goods_name_tv);
		TextView attrsTv = ViewHolderUtils.findCachedView(convertView, R.id.order_goods_attrs_tv);
		TextView priceTv = ViewHolderUtils.findCachedView(convertView, R.id.order_goods_price_tv);
		TextView numberTv = ViewHolderUtils.findCachedView(convertView, R.id.order_goods_number_tv);
		mImageLoader.displayImage(pictureIv, bean.getPicture());
		nameTv.setText(bean.getGoods_name());
		attrsTv.setText(bean.getAttrs());
		// The currency sign comes from a string resource and sits before the formatted unit price.
		// This is the price of one piece, not multiplied by the quantity.
		priceTv.setText(mContext.getString(R.string.public_currency_flag) + PriceUtils.formatPrice(bean.getGoods_price()));
		// The quantity is shown on its own with an x prefix, so a goods_number of 2 reads x2.
		numberTv.setText("x" + bean.getGoods_number());
		return convertView;
	}
}
