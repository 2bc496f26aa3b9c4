/*
 * Renders the product list of the discovery screen. Each row shows the product image, a title
 * followed by small icons for the product's promotion flags, the struck-through original price,
 * the current price, the sale count, the shop name and, when both locations are known, the
 * distance from the device. The icon spans are built once in initIcons and shared by all rows.
 * appendTags rebuilds each title in one shared builder that is reset at every call.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PriceFormatter;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;
import com.ralnevio.yuewuhe.widget.DrawableSpan;

import java.util.List;

/**
 * 发现商品列表
 */
public class FindProdAdapter extends BaseAdapter {

	/**
	 * Placeholder texts appended to the title. Each is later covered by its icon span, so its
	 * characters are not shown as text. They are located with indexOf, so each must differ from
	 * the others.
	 */
	private final String groupBuyTag = "[groupbuy]";
	private final String recommendTag = "[recommed]";
	private final String fastBuyTag = "[fastbuy]";
	private final String limitBuyTag = "[limitbuy]";
	private final String takeAwayTag = "[takeaway]";
	
	/**
	 * Icon spans created once in initIcons and attached to every row's title text.
	 */
	private DrawableSpan groupBuyIcon = null;
	private DrawableSpan recommendIcon = null;
	private DrawableSpan fastBuyIcon = null;
	private DrawableSpan limitBuyIcon = null;
	private DrawableSpan takeAwayIcon = null;
	/**
	 * Scratch builder reused by appendTags and emptied at the start of each call.
	 */
	private StringBuilder tagBuilder = null;
	private SpannableString tagText = null;
	private Context context;
	private LayoutInflater inflater;
	private List<FindProdListBean> products;
	/**
	 * Both values are computed in the constructor by converting a dp size to pixels and back
	 * again.
	 */
	private int smallPadding, largePadding;
	private final ImageLoader imageLoader = new ImageLoader();

	public FindProdAdapter(Context context,
			List<FindProdListBean> products) {
		this.context = context;
		this.products = products;
		inflater = LayoutInflater.from(this.context);
		// The icons must exist before any row is bound, because appendTags attaches them without
		// null checks.
		initIcons(this.context);
		this.smallPadding = DensityUtils.pxToDp(this.context,
				DensityUtils.dpToPx(this.context, 11));
		this.largePadding = DensityUtils.pxToDp(this.context,
				DensityUtils.dpToPx(this.context, 18));
	}
	
	/**
	 * Loads the five tag drawables and wraps each in a DrawableSpan. Every drawable gets the same
	 * 13 dp square bounds, for example 39 by 39 pixels at a density of 3, so all the icons share
	 * one size on the title line.
	 */
	private void initIcons(Context context) {
		tagBuilder = new StringBuilder();

		Drawable groupBuy = context.getResources().getDrawable(
				R.drawable.commodity_03);
		int size = DensityUtils.dpToPx(context, 13);
		groupBuy.setBounds(0, 0, size, size);
		groupBuyIcon = new DrawableSpan(groupBuy);

		Drawable recommend = context.getResources().getDrawable(
				R.drawable.commodity_05);
		recommend.setBounds(0, 0, size, size);
		recommendIcon = new DrawableSpan(recommend);

		Drawable fastBuy = context.getResources().getDrawable(
				R.drawable.commodity_13);
		fastBuy.setBounds(0, 0, size, size);
		fastBuyIcon = new DrawableSpan(fastBuy);

		Drawable limitBuy = context.getResources().getDrawable(
				R.drawable.commodity_07);
		limitBuy.setBounds(0, 0, size, size);
		limitBuyIcon = new DrawableSpan(limitBuy);
		
		Drawable takeaway = context.getResources().getDrawable(
				R.drawable.business_12);
		takeaway.setBounds(0, 0, size, size);
		takeAwayIcon = new DrawableSpan(takeaway);
	}
	
	/**
	 * Builds the title from the product name plus one placeholder for each flag that equals
	 * exactly 1. Each placeholder is preceded by a space, and they follow a fixed order: group
	 * buy, recommended, panic buy, timed buy, takeaway. Each placeholder is then found with
	 * indexOf and covered by its icon span before the text is set on the view.
	 */
	private void appendTags(FindProdListBean product, String name, TextView text) {

		// 设置标签
		tagBuilder.setLength(0);
		tagBuilder.append(name);
		if (product.group_buy == 1) {
			tagBuilder.append(" ");
			tagBuilder.append(groupBuyTag);
		}

		if (product.recommended == 1) {
			tagBuilder.append(" ");
			tagBuilder.append(recommendTag);
		}

		if (product.panic_buy == 1) {
			tagBuilder.append(" ");
			tagBuilder.append(fastBuyTag);
		}

		if (product.time_buy == 1) {
			tagBuilder.append(" ");
			tagBuilder.append(limitBuyTag);
		}
		
		if (product.type_id == 1) {
			tagBuilder.append(" ");
			tagBuilder.append(takeAwayTag);
		}

		// For example, the name "Tea" with group_buy and recommended set gives "Tea [groupbuy]
		// [recommed]". The first tag spans 4 to 14 and the second 15 to 25, so each ten-character
		// tag is replaced by one icon.
		tagText = new SpannableString(tagBuilder);
		int start = tagBuilder.indexOf(groupBuyTag);
		int end = start + groupBuyTag.length();
		// indexOf returns -1 for a tag that was not appended, and this check then skips that tag's
		// span.
		if (start >= 0) {
			tagText.setSpan(groupBuyIcon, start, end, 1);
		}

		start = tagBuilder.indexOf(recommendTag);
		end = start + recommendTag.length();
		if (start >= 0) {
			tagText.setSpan(recommendIcon, start, end, 1);
		}

		start = tagBuilder.indexOf(fastBuyTag);
		end = start + fastBuyTag.length();
		if (start >= 0) {
			tagText.setSpan(fastBuyIcon, start, end, 1);
		}

		start = tagBuilder.indexOf(limitBuyTag);
		end = start + limitBuyTag.length();
		if (start >= 0) {
			tagText.setSpan(limitBuyIcon, start, end, 1);
		}
		
		start = tagBuilder.indexOf(takeAwayTag);
		end = start + takeAwayTag.length();
		if (start >= 0) {
			tagText.setSpan(takeAwayIcon, start, end, 1);
		}

		text.setText(tagText);
	}
	
	/**
	 * Replaces the list and redraws. The list must not be null, because getCount and getItem use
	 * it directly.
	 */
	public void setProducts(List<FindProdListBean> products) {
		this.products = products;
		this.notifyDataSetChanged();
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
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.csl_item2_tab_home_surmise_fav1, parent, false);
		}
		ImageView farImgview = ViewHolderUtils.findCachedView(convertView,
					R.id.recommend_img);
		TextView titleTextView = ViewHolderUtils.findCachedView(convertView,
					R.id.fav_shop_title);
		TextView saleCount = ViewHolderUtils.findCachedView(convertView,
					R.id.fav_shop_sale_num);
		TextView priceTextView = ViewHolderUtils.findCachedView(convertView,
					R.id.fav_shop_coupon_price);
		TextView mPriceTextView = ViewHolderUtils.findCachedView(convertView,
					R.id.fav_shop_price);
		TextView tv_flag = ViewHolderUtils.findCachedView(convertView,
				R.id.tv_flag);

		FindProdListBean product = products.get(position);
		// The flag label shows in-store experience when send_type is 1, otherwise free delivery
		// when the shipping fee is 0. In any other case it is hidden, so a recycled row does not
		// keep an old label.
		if(Integer.valueOf(product.send_type)==1){
			tv_flag.setText("到店体验");
			tv_flag.setVisibility(View.VISIBLE);
		}else if(product.shipping_fee==0){
			tv_flag.setText("免费配送");
			tv_flag.setVisibility(View.VISIBLE);
		}else{
			tv_flag.setVisibility(View.GONE);
		}

		appendTags(product,product.name, titleTextView);

		// setFlags adds strike-through to the paint's existing flag set.
		mPriceTextView.getPaint().setFlags(mPriceTextView.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			// The original price is formatted as a currency string from product.price.
			mPriceTextView.setText(ResourceStringFormatter.getCurrencyString(
					context, product.price));

			// When jfbuy_type is 1, the current price shows the point count jfcount in unit form
			// instead of the discounted price.
			if(product.jfbuy_type==1){
				priceTextView.setText(PriceFormatter.buildUnitSpannable(
						context, product.jfcount+""));
			}else{
				priceTextView.setText(PriceFormatter.buildPriceSpannable(
						context, product.discount_price));
			}

			TextView nameView = ViewHolderUtils.findCachedView(convertView,
					R.id.fav_shop_name);
			TextView distanceView = ViewHolderUtils.findCachedView(
					convertView, R.id.fav_shop_distance);

			saleCount.setText(ResourceStringFormatter.getSaleNumString(context,
					product.sale_count));
			nameView.setText(product.shopname);
			// The distance is hidden unless the device latitude is positive and the product has
			// non-blank latitude and longitude. Those strings are parsed with Double.valueOf,
			// which throws NumberFormatException on non-numeric text.
			if (product == null || !(LocationCoords.latitude > 0) || StringUtils.isBlank(product.latitude) || StringUtils.isBlank(product.longitude)) {
				distanceView.setVisibility(View.GONE);
			} else {
				distanceView.setVisibility(View.VISIBLE);
				// formatDistance takes longitude before latitude for both points.
				distanceView.setText(MiscUtils.formatDistance(
						LocationCoords.longitude,
						LocationCoords.latitude,
						Double.valueOf(product.longitude),
						Double.valueOf(product.latitude)));
			}

			// Setting the default picture first replaces any image left on a recycled row before
			// the loader is called.
			farImgview.setImageResource(R.drawable.cs_pub_default_pic);
			imageLoader.loadWithPlaceholder(farImgview,product.middle_image,
					R.drawable.cs_pub_default_pic);
		return convertView;
	}
}
