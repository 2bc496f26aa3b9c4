/*
 * Binds the takeaway cart, one row per goods entry showing its name, line total and quantity
 * controls. The quantity arrives as the string goods_number; it is shown as is and parsed to
 * compute the line total. Taps on plus and minus report the goods id to the listener set on the
 * adapter, which each row captures when it is bound.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.takeaway.TakeawayShopcartEntity;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 外卖购物车：每种商品一行，名称、小计和加减份数
 */
public class TakeAwayShopCartAdapter extends BaseAdapter {

	private final Context context;
	private final List<TakeawayShopcartEntity> cartList;
	private OnGoodsNumberChangeListener numberChangeListener;

	public TakeAwayShopCartAdapter(Context context, List<TakeawayShopcartEntity> cartList) {
		this.context = context;
		this.cartList = cartList;
	}

	public void setOnGoodsNumberChangeListener(OnGoodsNumberChangeListener listener) {
		this.numberChangeListener = listener;
	}

	@Override
	public int getCount() {
		return cartList.size();
	}

	@Override
	public Object getItem(int position) {
		return cartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_takeaway_shopcart, parent, false);
		}
		TextView nameTv = ViewHolderUtils.findCachedView(view, R.id.tv_cart_name);
		TextView priceTv = ViewHolderUtils.findCachedView(view, R.id.tv_cart_price);
		ImageView minusIv = ViewHolderUtils.findCachedView(view, R.id.iv_cart_minus);
		TextView countTv = ViewHolderUtils.findCachedView(view, R.id.tv_cart_count);
		ImageView plusIv = ViewHolderUtils.findCachedView(view, R.id.iv_cart_plus);

		TakeawayShopcartEntity entity = cartList.get(position);
		nameTv.setText(entity.goods_name);
		// Integer.parseInt throws NumberFormatException on a null or non-numeric goods_number, so
		// every cart entry must carry a numeric count.
		int number = Integer.parseInt(entity.goods_number);
		// The line total is the unit price multiplied by the parsed count, not the unit price
		// alone.
		priceTv.setText(context.getString(R.string.public_currency_flag)
				+ PriceUtils.formatPrice(PriceUtils.multiply(number, entity.goods_price)));
		countTv.setText(entity.goods_number);
		// Listeners are rebuilt on each bind so a recycled row reports the goods id it currently
		// shows.
		minusIv.setOnClickListener(new GoodsNumberClickListener(numberChangeListener, entity.goods_id, false));
		plusIv.setOnClickListener(new GoodsNumberClickListener(numberChangeListener, entity.goods_id, true));
		return view;
	}
}
