/*
 * RecyclerView holder for a product card. bindViews looks up the child views once and registers
 * the holder as the card's click listener. bindData fills those views from a product each time the
 * owner binds a position. The holder reads shared state from the owning FindProductRListAdapter
 * (its context, image loader, tag helper and listener) and the static device coordinates in
 * LocationCoords. Clicks are forwarded to the owner's listener with the holder's current layout
 * position.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PriceFormatter;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

class FindProductViewHolder extends ViewHolder implements View.OnClickListener {
	final FindProductRListAdapter owner;
	private ImageView recommendImage;
	private TextView titleView;
	private TextView saleCountView;
	private TextView couponPriceView;
	private TextView priceView;

	private TextView flagView;
	private TextView shopNameView;
	private TextView distanceView;

	public FindProductViewHolder(FindProductRListAdapter owner, View itemView) {
		super(itemView);
		this.owner = owner;
		bindViews(itemView);
	}

	private void bindViews(View itemView) {
		recommendImage = (ImageView) itemView.findViewById(R.id.recommend_img);
		titleView = (TextView) itemView.findViewById(R.id.fav_shop_title);
		saleCountView = (TextView) itemView.findViewById(R.id.fav_shop_sale_num);
		couponPriceView = (TextView) itemView.findViewById(R.id.fav_shop_coupon_price);
		priceView = (TextView) itemView.findViewById(R.id.fav_shop_price);
		flagView = (TextView) itemView.findViewById(R.id.tv_flag);

		shopNameView = (TextView) itemView.findViewById(R.id.fav_shop_name);
		distanceView = (TextView) itemView.findViewById(R.id.fav_shop_distance);

		itemView.setOnClickListener(this);
	}

	void bindData(FindProdListBean product) {
		//标记
		if (Integer.valueOf(product.send_type) == 1) {
			flagView.setText("到店体验");
			flagView.setVisibility(View.VISIBLE);
		} else {
			if (product.shipping_fee == 0) {
				flagView.setText("免费配送");
				flagView.setVisibility(View.VISIBLE);
			} else {
				flagView.setVisibility(View.GONE);
			}
		}
		//标题
		owner.applyTags(product, product.name, titleView);

		//原价
		priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		//原价
		String formattedOriginPrice = PriceFormatter.roundLargePrice(product.price);
		String priceS = ResourceStringFormatter.getCurrencyString(owner.context,formattedOriginPrice);
		priceView.setText(priceS);

		//积分显示
		if (product.jfbuy_type == 1) {
			couponPriceView.setText(PriceFormatter.buildUnitSpannable(owner.context, product.jfcount + ""));
		} else {
			couponPriceView.setText(PriceFormatter.buildPriceSpannable(owner.context, product.discount_price));
		}
		//时价
		if (product.time_buy == 1 && product.panic_buy != 1) {
			couponPriceView.setText(PriceFormatter.buildPriceSpannable(owner.context, product.time_price));
		}
		//抢惠价
		if (product.panic_buy == 1 && product.time_buy != 1) {
			couponPriceView.setText(PriceFormatter.buildPriceSpannable(owner.context, product.panic_buy_price));
		}
		//销量
		String saleNum = ResourceStringFormatter.getSaleNumString(owner.context, Integer.valueOf(product.sale_count));
		saleCountView.setText(saleNum);

		//店铺
		shopNameView.setText(product.shopname);
		//距离
		if (product != null && (LocationCoords.latitude != 0 || LocationCoords.longitude != 0)
				&& !StringUtils.isBlank(product.latitude) && !StringUtils.isBlank(product.longitude)) {
			distanceView.setVisibility(View.VISIBLE);
			String distance = MiscUtils.formatDistance(LocationCoords.longitude, LocationCoords.latitude, Double.valueOf(product.longitude), Double.valueOf(product.latitude));
			distanceView.setText(distance);
		} else {
			distanceView.setVisibility(View.GONE);
		}

		//图片
		recommendImage.setImageResource(R.drawable.cs_pub_default_pic);
		owner.imageLoader.loadWithPlaceholder(recommendImage, product.middle_image, R.drawable.cs_pub_default_pic);
	}

	@Override
	public void onClick(View view) {
		// The listener is optional. getLayoutPosition reports the position as currently laid out,
		// which can differ from the adapter position while updates are pending.
		if (owner.listener != null) {
			owner.listener.onItemClick(view, getLayoutPosition());
		}
	}
}
