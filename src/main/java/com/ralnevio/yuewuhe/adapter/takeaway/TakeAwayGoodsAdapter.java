/*
 * Binds a shop's goods list, drawing each row's picture, name, sales, price and cart quantity
 * controls. The quantity comes from the cartNumbers map keyed by goods id, which the adapter only
 * reads. The screen updates that map and then refreshes the list. Taps on plus and minus are
 * passed on with the goods id to the listener given to setOnGoodsNumberChangeListener, which each
 * row captures when it is bound.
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
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayGoodsBean;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;
import java.util.Map;

/**
 * 外卖店铺(超市)的商品列表：图片、名称、销量、单价，以及购物车里的份数和加减按钮
 */
public class TakeAwayGoodsAdapter extends BaseAdapter {

	private final Context context;
	private final List<TakeAwayGoodsBean> goodsList;
	/** 购物车里各商品(goods_id)的份数，由界面维护 */
	private final Map<String, Integer> cartNumbers;
	private final ImageLoader imageLoader = new ImageLoader();
	private OnGoodsNumberChangeListener numberChangeListener;

	public TakeAwayGoodsAdapter(Context context, List<TakeAwayGoodsBean> goodsList, Map<String, Integer> cartNumbers) {
		this.context = context;
		this.goodsList = goodsList;
		this.cartNumbers = cartNumbers;
	}

	public void setOnGoodsNumberChangeListener(OnGoodsNumberChangeListener listener) {
		this.numberChangeListener = listener;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_takeaway_goods, parent, false);
		}
		ImageView pictureIv = ViewHolderUtils.findCachedView(view, R.id.iv_goods_picture);
		TextView nameTv = ViewHolderUtils.findCachedView(view, R.id.tv_goods_name);
		TextView salesTv = ViewHolderUtils.findCachedView(view, R.id.tv_goods_sales);
		TextView priceTv = ViewHolderUtils.findCachedView(view, R.id.tv_goods_price);
		ImageView minusIv = ViewHolderUtils.findCachedView(view, R.id.iv_goods_minus);
		TextView countTv = ViewHolderUtils.findCachedView(view, R.id.tv_goods_count);
		ImageView plusIv = ViewHolderUtils.findCachedView(view, R.id.iv_goods_plus);

		TakeAwayGoodsBean goods = goodsList.get(position);
		// The placeholder is set first so that a recycled row does not keep showing the previous
		// goods' picture while the new one loads.
		pictureIv.setImageResource(R.drawable.cs_pub_default_pic);
		imageLoader.displayImage(pictureIv, goods.picture);
		nameTv.setText(goods.name);
		salesTv.setText("已售" + goods.sale_count + "份");
		priceTv.setText(context.getString(R.string.public_currency_flag) + PriceUtils.formatPrice(goods.price));

		// 没有加入购物车时只显示加号
		Integer number = cartNumbers.get(goods.id);
		if (number != null && number > 0) {
			minusIv.setVisibility(View.VISIBLE);
			countTv.setVisibility(View.VISIBLE);
			countTv.setText(String.valueOf(number));
		} else {
			minusIv.setVisibility(View.GONE);
			countTv.setVisibility(View.GONE);
		}
		// 卖完的商品不能再加
		if (goods.onhand <= 0) {
			plusIv.setEnabled(false);
			salesTv.setText("已售完");
		} else {
			plusIv.setEnabled(true);
		}
		// New click listeners are made on every bind because rows are recycled; each one captures
		// the current listener and this row's goods id.
		minusIv.setOnClickListener(new GoodsNumberClickListener(numberChangeListener, goods.id, false));
		plusIv.setOnClickListener(new GoodsNumberClickListener(numberChangeListener, goods.id, true));
		return view;
	}
}
