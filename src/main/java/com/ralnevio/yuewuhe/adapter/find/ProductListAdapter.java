/*
 * Binds product beans into a row layout through BaseListAdapter's convert. MODE_GRID picks the
 * grid layout and any other showMode picks the list layout. Each bind builds, in order: the name
 * with icon spans for promotion flags, a flag label, a struck-through original price and one
 * current price. It then adds the shop name and distance unless inShop, and last the delete button
 * and product image. openState is read only inside convert, so setOpenState shows on the next
 * refresh, while updateOpenState refreshes at once.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PriceFormatter;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;
import com.ralnevio.yuewuhe.widget.DrawableSpan;

import java.util.List;

/**
 * 商品列表：店铺的商品、分类下的商品、搜索结果、收藏的商品。
 * <p>
 * showMode 1 为列表样式(图片在左)，2 为大图样式(图片在上，用于网格或大图列表)；
 * inShop 为 1 时列表在店铺里面，不再显示店铺名和距离。
 * 编辑状态(setOpenState)下每项显示删除按钮，按钮的 tag 是该项商品。
 */
public class ProductListAdapter extends BaseListAdapter<FindProdListBean> {

	/** 列表样式 */
	public static final int MODE_LIST = 1;
	/** 大图样式 */
	public static final int MODE_GRID = 2;

	/**
	 * Placeholder markers appended after the name; setTagSpan covers each with its icon, so only
	 * the icon shows.
	 */
	private final String groupBuyTag = "[groupbuy]";
	private final String recommendTag = "[recommed]";
	private final String fastBuyTag = "[fastbuy]";
	private final String limitBuyTag = "[limitbuy]";

	private DrawableSpan groupBuyIcon;
	private DrawableSpan recommendIcon;
	private DrawableSpan fastBuyIcon;
	private DrawableSpan limitBuyIcon;
	/**
	 * A shared buffer. setTagSpan searches it, so it must still hold the text from the current
	 * bindName call.
	 */
	private final StringBuilder textBuilder = new StringBuilder();

	private final ImageLoader imageLoader = new ImageLoader();
	private final int showMode;
	private final boolean inShop;
	/** 编辑状态：显示删除按钮 */
	private boolean openState;
	private View.OnClickListener deleteClickListener;

	public ProductListAdapter(Context context, AbsListView listView, List<FindProdListBean> products,
			int showMode, int inShop) {
		super(listView, products, showMode == MODE_GRID ? R.layout.find_item_product_grid
				: R.layout.csl_item2_tab_home_surmise_fav1);
		this.showMode = showMode;
		// Only exactly 1 counts as in-shop; any other value shows the shop name and distance.
		this.inShop = inShop == 1;
		initIcons(context);
	}

	private void initIcons(Context context) {
		int size = DensityUtils.dpToPx(context, 13);
		groupBuyIcon = span(context, R.drawable.commodity_03, size);
		recommendIcon = span(context, R.drawable.commodity_05, size);
		fastBuyIcon = span(context, R.drawable.commodity_13, size);
		limitBuyIcon = span(context, R.drawable.commodity_07, size);
	}

	private static DrawableSpan span(Context context, int drawableRes, int size) {
		Drawable drawable = context.getResources().getDrawable(drawableRes);
		drawable.setBounds(0, 0, size, size);
		return new DrawableSpan(drawable);
	}

	public int getShowMode() {
		return showMode;
	}

	/**
	 * 换成新的列表并刷新
	 */
	public void setList(List<FindProdListBean> products) {
		setDataList(products);
	}

	/**
	 * 设置是否处于编辑状态(不刷新)
	 */
	public void setOpenState(boolean open) {
		this.openState = open;
	}

	/**
	 * 切换编辑状态并刷新
	 */
	public void updateOpenState(boolean open) {
		this.openState = open;
		notifyDataSetChanged();
	}

	public boolean isOpenState() {
		return openState;
	}

	/**
	 * 删除按钮的点击，按钮的 tag 是该项商品
	 */
	public void setOnDeleteClickListener(View.OnClickListener listener) {
		this.deleteClickListener = listener;
	}

	private void bindName(FindProdListBean product, TextView textView) {
		textBuilder.setLength(0);
		// A null name becomes empty, so the search offset below is 0 and starts at the first
		// marker.
		String name = product.name == null ? "" : product.name;
		textBuilder.append(name);
		if (product.group_buy == 1) {
			textBuilder.append(" ").append(groupBuyTag);
		}
		if (product.recommended == 1) {
			textBuilder.append(" ").append(recommendTag);
		}
		if (product.panic_buy == 1) {
			textBuilder.append(" ").append(fastBuyTag);
		}
		if (product.time_buy == 1) {
			textBuilder.append(" ").append(limitBuyTag);
		}
		// Example: name "Tea" with panic_buy and time_buy builds "Tea [fastbuy] [limitbuy]". The
		// fastbuy icon covers 4 to 13 and the limitbuy icon covers 14 to 24.
		SpannableString text = new SpannableString(textBuilder);
		setTagSpan(text, name.length(), groupBuyTag, groupBuyIcon);
		setTagSpan(text, name.length(), recommendTag, recommendIcon);
		setTagSpan(text, name.length(), fastBuyTag, fastBuyIcon);
		setTagSpan(text, name.length(), limitBuyTag, limitBuyIcon);
		textView.setText(text);
	}

	private void setTagSpan(SpannableString text, int from, String tag, DrawableSpan icon) {
		int start = textBuilder.indexOf(tag, from);
		if (start >= 0) {
			text.setSpan(icon, start, start + tag.length(), 1);
		}
	}

	@Override
	public void convert(ViewHolder holder, FindProdListBean product, boolean isScrolling) {
		ImageView imageView = holder.getView(R.id.recommend_img);
		TextView titleView = holder.getView(R.id.fav_shop_title);
		TextView saleView = holder.getView(R.id.fav_shop_sale_num);
		TextView couponPriceView = holder.getView(R.id.fav_shop_coupon_price);
		TextView priceView = holder.getView(R.id.fav_shop_price);
		TextView flagView = holder.getView(R.id.tv_flag);
		TextView shopNameView = holder.getView(R.id.fav_shop_name);
		TextView distanceView = holder.getView(R.id.fav_shop_distance);
		ImageView deleteView = holder.getView(R.id.iv_delete);

		bindName(product, titleView);
		// 到店体验优先于免费配送
		if ("1".equals(product.send_type)) {
			flagView.setText("到店体验");
			flagView.setVisibility(View.VISIBLE);
		} else if (product.shipping_fee == 0) {
			flagView.setText("免费配送");
			flagView.setVisibility(View.VISIBLE);
		} else {
			flagView.setVisibility(View.GONE);
		}

		// The strike-through flag is ORed in, keeping the other paint flags. It is set on every
		// bind and never cleared, so every row's original price is struck.
		priceView.getPaint().setFlags(priceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		priceView.setText(ResourceStringFormatter.getCurrencyString(context, PriceFormatter.roundLargePrice(product.price)));
		// The current price follows a fixed order. A points purchase shows jfcount as units.
		// Otherwise a non-blank panic-buy price is used, then a non-blank limited-time price, else
		// the discount price. So panic_buy 1 with a blank panic_buy_price falls through to the
		// next case.
		if (product.jfbuy_type == 1) {
			couponPriceView.setText(PriceFormatter.buildUnitSpannable(context, product.jfcount + ""));
		} else if (product.panic_buy == 1 && !StringUtils.isBlank(product.panic_buy_price)) {
			couponPriceView.setText(PriceFormatter.buildPriceSpannable(context, product.panic_buy_price));
		} else if (product.time_buy == 1 && !StringUtils.isBlank(product.time_price)) {
			couponPriceView.setText(PriceFormatter.buildPriceSpannable(context, product.time_price));
		} else {
			couponPriceView.setText(PriceFormatter.buildPriceSpannable(context, product.discount_price));
		}
		saleView.setText(ResourceStringFormatter.getSaleNumString(context, product.sale_count));

		if (inShop) {
			shopNameView.setVisibility(View.GONE);
			distanceView.setVisibility(View.GONE);
		} else {
			shopNameView.setVisibility(View.VISIBLE);
			shopNameView.setText(product.shopname);
			// Distance needs both a user location and product coordinates; a location of exactly 0
			// on both axes counts as unknown. Double.valueOf throws NumberFormatException on a
			// non-numeric coordinate string. Longitude is passed before latitude for both points.
			if ((LocationCoords.latitude != 0 || LocationCoords.longitude != 0)
					&& !StringUtils.isBlank(product.latitude) && !StringUtils.isBlank(product.longitude)) {
				distanceView.setVisibility(View.VISIBLE);
				distanceView.setText(MiscUtils.formatDistance(LocationCoords.longitude, LocationCoords.latitude,
						Double.valueOf(product.longitude), Double.valueOf(product.latitude)));
			} else {
				distanceView.setVisibility(View.GONE);
			}
		}

		// Tag and listener are reset on each bind, so a recycled row deletes the product it now
		// shows. Outside edit mode the listener is removed.
		if (openState) {
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setTag(product);
			deleteView.setOnClickListener(deleteClickListener);
		} else {
			deleteView.setVisibility(View.GONE);
			deleteView.setOnClickListener(null);
		}

		// 滚动时先显示默认图
		imageView.setImageResource(R.drawable.cs_pub_default_pic);
		// The default picture is set first so a recycled row does not show the previous product's
		// image while the new one loads.
		if (isScrolling) {
			imageLoader.displayFast(imageView, product.middle_image, R.drawable.cs_pub_default_pic);
		} else {
			imageLoader.displayImage(imageView, product.middle_image, R.drawable.cs_pub_default_pic);
		}
	}
}
