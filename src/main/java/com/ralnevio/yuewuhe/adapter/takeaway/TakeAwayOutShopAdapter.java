/*
 * Renders takeaway shops in a ListView. Each row shows closed and platform badges, name, stars
 * from Math.round(score / 2.0F) (score 7 gives 3.5, rounded to 4), sales, a summary of fees,
 * delivery time and minimum order, distance from the user, and promotion lines. Views are cached
 * in a TakeAwayOutShopViewHolder stored as the row's tag. The promotion LinearLayout is emptied
 * and rebuilt with new TextViews on every bind. The user's coordinates are copied from
 * LocationCoords once in the constructor, so later location changes do not affect distances shown
 * by this adapter. The constructor also registers the adapter as the list's scroll listener.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean.GiveEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean.ReturnEntity;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;

import java.util.List;

public class TakeAwayOutShopAdapter extends BaseAdapter implements
	AbsListView.OnScrollListener {

	private ImageLoader imageLoader = null;
	private Context context;
	private ListView listView;
	private List<TakeAwayOutShopBean> shops;
	/**
	 * Snapshot of LocationCoords taken at construction; it is never refreshed afterwards.
	 */
	private double userLatitude, userLongitude;

	public TakeAwayOutShopAdapter(Context context, ListView listView,
			List<TakeAwayOutShopBean> shops) {
		this.context = context;
		this.listView = listView;
		this.shops = shops;
		imageLoader = new ImageLoader();
		// Replaces any scroll listener previously set on the list.
		this.listView.setOnScrollListener(this);
		userLatitude = LocationCoords.latitude;
		userLongitude = LocationCoords.longitude;
	}

	/**
	 * A shop counts as closed if its own flag is 1 or the current time is outside from_time to
	 * to_time as judged by DateUtils.isInTimeRange.
	 */
	private boolean isShopClosed(TakeAwayOutShopBean shopBean) {
		// 判断用户设置是否打烊 和 营业时间 判断是否打烊 0未打烊，1已打烊
		return shopBean.isClose == 1
				|| !DateUtils.isInTimeRange(shopBean.from_time, shopBean.to_time);
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the shop bean; callers need the shops list
		// to get the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TakeAwayOutShopViewHolder viewHolder;
		// A new row looks up its child views once and stores them in the holder tag; a recycled
		// row takes the holder back from its tag.
		if (convertView == null) {
			viewHolder = new TakeAwayOutShopViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_list_takeaway_home, parent, false);

			viewHolder.headImage = (ImageView) convertView
					.findViewById(R.id.iv_commodity_head);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.tv_commodity_name);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratbar_takeaway_level);
			viewHolder.salesText = (TextView) convertView
					.findViewById(R.id.tv_sales_number);
			viewHolder.distanceText = (TextView) convertView
					.findViewById(R.id.tv_distance_number);
			viewHolder.typeText = (TextView) convertView
					.findViewById(R.id.tv_type_flag);
			viewHolder.dashLine = convertView.findViewById(R.id.dash_line_view);
			viewHolder.favorableLayout = (LinearLayout) convertView
					.findViewById(R.id.llayout_favorable_type);
			viewHolder.closedImage = (ImageView) convertView
					.findViewById(R.id.iv_closedwon);
			viewHolder.sendPlatformImage = (ImageView) convertView
					.findViewById(R.id.iv_send_paltform);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (TakeAwayOutShopViewHolder) convertView.getTag();
		}

		TakeAwayOutShopBean shopBean = shops.get(position);

		// Both branches set visibility, so a recycled row never keeps another shop's closed badge.
		if (isShopClosed(shopBean)) {
			viewHolder.closedImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.closedImage.setVisibility(View.GONE);
		}

		// send_flag 0 shows the platform-delivery badge; any other value hides it.
		if (shopBean.send_flag == 0) {
			viewHolder.sendPlatformImage.setVisibility(View.VISIBLE);
		} else {
			viewHolder.sendPlatformImage.setVisibility(View.GONE);
		}

		// 名字
		viewHolder.nameText.setText(shopBean.name);
		// 评分
		viewHolder.ratingBar.setRating(Math.round(shopBean.score / 2.0F));

		// 销量
		viewHolder.salesText.setText("销量 " + shopBean.sale_count);

		// Pieces are appended in order: fee, delivery time, minimum order. Each of the first two
		// ends with " | ".
		StringBuilder type = new StringBuilder();
		// 配送费
		if (shopBean.send_fee != null && shopBean.send_fee.size() > 0) {
			// Shows the lowest fee among the send_fee tiers. For fees 5, 3 and 4, temp ends at 3,
			// which is formatted by PriceUtils and shown as a starting fee.
			double temp = shopBean.send_fee.get(0).fee;
			for (int i = 1; i < shopBean.send_fee.size(); i++) {
				if (temp > shopBean.send_fee.get(i).fee) {
					temp = shopBean.send_fee.get(i).fee;
				}
			}
			type.append("配送费" + PriceUtils.formatPrice(temp + "") + "元起 | ");
		} else {
			// Used only when there are no tiers. A flat shipping_fee of exactly 0.0 reads as free
			// delivery; any other value is shown as the fee.
			if (shopBean.shipping_fee == 0.0) {
				type.append("免费送货 | ");
			} else {
				type.append(PriceUtils.formatPrice(shopBean.shipping_fee + "")
						+ "元配送费 | ");
			}
		}
		// Skipped when transit_time is null or empty.
		if (!TextUtils.isEmpty(shopBean.transit_time)) {
			type.append(shopBean.transit_time + "分钟送达 | ");
		}

		// A zero minimum adds nothing, so the text then ends with the previous " | ", e.g. "...
		// 30分钟送达 | ".
		if (shopBean.least_money != 0.0) {
			type.append(PriceUtils.formatPrice(shopBean.least_money + "")
					+ "元起送");
		}

		// 配送类型
		viewHolder.typeText.setText(type.toString());
		// 商家距离
		if (!StringUtils.isBlank(shopBean.longitude) && !StringUtils.isBlank(shopBean.latitude)) {
			// Blank shop coordinates give empty text, so a recycled row does not show a stale
			// distance. Double.parseDouble throws on non-numeric values.
			viewHolder.distanceText.setText(MiscUtils.formatDistance(userLongitude,
					userLatitude, Double.parseDouble(shopBean.longitude),
					Double.parseDouble(shopBean.latitude)));
		} else {
			viewHolder.distanceText.setText("");
		}

		// 优惠类型
		viewHolder.favorableLayout.removeAllViews();
		// Promotions from the previous binding were just removed; the dash line stays hidden
		// unless at least one promotion line is added below.
		viewHolder.dashLine.setVisibility(View.GONE);
		if (shopBean.deduct != null && shopBean.deduct.size() > 0) {
			// 显示满减
			TextView reduceText = new TextView(context);

			StringBuilder str = new StringBuilder();
			// Joins every deduct tier, putting ",\t" between entries but not after the last. Tiers
			// cost 20 / money 5 and cost 40 / money 12 give two entries separated once.
			for (int i = 0; i < shopBean.deduct.size(); i++) {
				str.append("满" + PriceUtils.formatPrice(shopBean.deduct.get(i).cost + "")
						+ "减" + PriceUtils.formatPrice(shopBean.deduct.get(i).money + ""));
				if(i<shopBean.deduct.size()-1){
					str.append(",\t");
				}
			}
			reduceText.setText(str.toString());

			Drawable reduceIc = context.getResources().getDrawable(R.drawable.takeaway_reduce_flag_ic);
			// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
			// set to its minimum size first.
			reduceIc.setBounds(0, 0, reduceIc.getMinimumWidth(),reduceIc.getMinimumHeight());
			reduceText.setCompoundDrawables(reduceIc, null, null, null);
			reduceText.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 5));

			// Converts 13dp to pixels and then to an sp value, because the one-argument
			// setTextSize takes sp.
			reduceText.setTextSize(DensityUtils.pxToSp(context, DensityUtils.dpToPx(context, 13)));
			reduceText.setTextColor(context.getResources().getColor(R.color.gray_8e));

			viewHolder.favorableLayout.addView(reduceText);
			viewHolder.dashLine.setVisibility(View.VISIBLE);
		}
		// Only the first gift entry is shown, as cost, gift name and count.
		if (shopBean.giveEntity != null && shopBean.giveEntity.size() > 0) {
			// 赠送
			GiveEntity giveEntity = shopBean.giveEntity.get(0);
			TextView giveText = new TextView(context);
			StringBuilder str2 = new StringBuilder();
			str2.append(
					"满" + PriceUtils.formatPrice(giveEntity.cost + "")).
					append("赠送" + giveEntity.name).
					append(giveEntity.count + "份");
			giveText.setText(str2.toString());

			Drawable giveIc = context.getResources().getDrawable(R.drawable.takeaway_give_flag_ic);
			giveIc.setBounds(0, 0, giveIc.getMinimumWidth(),giveIc.getMinimumHeight());
			giveText.setCompoundDrawables(giveIc, null, null, null);
			giveText.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 5));

			giveText.setTextSize(DensityUtils.pxToSp(context, DensityUtils.dpToPx(context, 13)));
			giveText.setTextColor(context.getResources().getColor(R.color.gray_8e));

			viewHolder.favorableLayout.addView(giveText);

			viewHolder.dashLine.setVisibility(View.VISIBLE);
		}
		// Only the first rebate entry is shown: for every cost spent, a coupon of money, capped at
		// max_money.
		if (shopBean.returnEntity != null && shopBean.returnEntity.size() > 0) {
			// 返利
			ReturnEntity returnEntity = shopBean.returnEntity.get(0);
			TextView rebateText = new TextView(context);
			StringBuilder str3 = new StringBuilder();
			str3.append(
					"每满" + PriceUtils.formatPrice(returnEntity.cost + "") + "元返"
							+ PriceUtils.formatPrice(returnEntity.money + "")).
					append("元优惠券, " + PriceUtils.formatPrice(returnEntity.max_money + "") + "元封顶");

			rebateText.setText(str3.toString());

			Drawable ic = context.getResources().getDrawable(R.drawable.takeaway_back_flag_ic);
			ic.setBounds(0, 0, ic.getMinimumWidth(),ic.getMinimumHeight());
			rebateText.setCompoundDrawables(ic, null, null, null);
			rebateText.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 5));

			rebateText.setTextSize(DensityUtils.pxToSp(context, DensityUtils.dpToPx(context, 13)));
			rebateText.setTextColor(context.getResources().getColor(R.color.gray_8e));
			viewHolder.favorableLayout.addView(rebateText);
			viewHolder.dashLine.setVisibility(View.VISIBLE);
		}

		// Resets to the default picture before loading, so a recycled row does not show the
		// previous shop's picture while the new one loads.
		viewHolder.headImage.setImageResource(R.drawable.cs_pub_default_pic);
		viewHolder.headImage.setImageResource(R.drawable.cs_pub_default_pic);

        imageLoader.displayImage(viewHolder.headImage,shopBean.picture);
		return convertView;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
