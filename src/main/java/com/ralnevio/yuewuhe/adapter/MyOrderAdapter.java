/*
 * Binds a list of orders into cards whose status text, goods rows and visible buttons all follow
 * from the order's status code, send_type and is_cmt flags. getView reuses card views through an
 * OrderHolder, rebuilds the goods rows on every bind through goodsView and attrsText, and gives
 * every button a new MyOrderActionClickListener. Those listeners read actionListener only when
 * tapped, so setOnOrderActionListener works whether it is called before or after rows are bound.
 * refreshData swaps the whole list and redraws.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.OrderBean;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

import java.util.List;

/**
 * 我的订单列表：每个订单一张卡片，商铺、状态、商品、合计，下面是该状态能做的操作：
 * 待付款 取消订单/去付款，到店消费的已付款订单 预约码，待收货 确认收货，已完成 的未评价商品 评价
 */
public class MyOrderAdapter extends BaseAdapter {

	private final Context mContext;
	private final LayoutInflater inflater;
	private List<OrderBean> orders;
	/**
	 * Package-private so MyOrderActionClickListener can read it; while null, taps on any order
	 * button are ignored.
	 */
	OnOrderActionListener actionListener;
	private final ImageLoader mImageLoader = new ImageLoader();

	public MyOrderAdapter(Context context, List<OrderBean> orders) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.orders = orders;
	}

	public void setOnOrderActionListener(OnOrderActionListener actionListener) {
		this.actionListener = actionListener;
	}

	/**
	 * Stores the given list itself; a null list shows as empty because getCount returns 0 for it.
	 */
	public void refreshData(List<OrderBean> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 订单状态的文字
	 */
	public static String statusText(Context context, OrderBean order) {
		// Status 1 is unpaid, 2 is paid (send_type 1 picks the unused label instead), 3 is
		// shipped, 4 is done or to-comment depending on is_cmt, and 5 is cancelled; any other code
		// gives an empty string.
		switch (order.status) {
			case 1:
				return context.getString(R.string.my_order_status_unpaid);
			case 2:
				return context.getString(order.send_type == 1 ? R.string.my_order_status_unused
						: R.string.my_order_status_paid);
			case 3:
				return context.getString(R.string.my_order_status_shipped);
			case 4:
				return context.getString(order.is_cmt == 1 ? R.string.my_order_status_done
						: R.string.my_order_status_to_comment);
			case 5:
				return context.getString(R.string.my_order_status_cancelled);
			default:
				return "";
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderHolder holder;
		// Views are inflated and looked up only for a new card; a recycled card reuses the holder
		// kept in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.csl_my_order_item, parent, false);
			holder = new OrderHolder();
			holder.shopNameTv = (TextView) convertView.findViewById(R.id.my_order_shop_name_tv);
			holder.statusTv = (TextView) convertView.findViewById(R.id.my_order_status_tv);
			holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.my_order_goods_layout);
			holder.totalTv = (TextView) convertView.findViewById(R.id.my_order_total_tv);
			holder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.my_order_button_layout);
			holder.cancelTv = (TextView) convertView.findViewById(R.id.my_order_cancel_tv);
			holder.payTv = (TextView) convertView.findViewById(R.id.my_order_pay_tv);
			holder.confirmTv = (TextView) convertView.findViewById(R.id.my_order_confirm_tv);
			holder.qrcodeTv = (TextView) convertView.findViewById(R.id.my_order_qrcode_tv);
			convertView.setTag(holder);
		} else {
			holder = (OrderHolder) convertView.getTag();
		}
		OrderBean order = orders.get(position);
		holder.shopNameTv.setText(order.shop_name);
		holder.statusTv.setText(statusText(mContext, order));

		// Goods rows are dropped and inflated again on every bind, because a recycled card may
		// have shown an order with a different number of lines.
		holder.goodsLayout.removeAllViews();
		int count = 0;
		if (order.sub != null) {
			for (OrderBean.Sub sub : order.sub) {
				holder.goodsLayout.addView(goodsView(order, sub, holder.goodsLayout));
				// count adds up quantities, not lines: two lines of 2 and 3 units give 5.
				count += sub.goods_number;
			}
		}
		// Joins the item-count text and the price text with a space; the price text receives
		// actual_fee and shipping_fee, each formatted by PriceUtils and wrapped as a currency
		// string.
		String total = ResourceStringFormatter.getString2(mContext, R.string.my_order_good_total_num, count) + " "
				+ ResourceStringFormatter.getString2(mContext, R.string.my_order_good_total_price,
				ResourceStringFormatter.getCurrencyString(mContext, PriceUtils.formatPrice(order.actual_fee)),
				ResourceStringFormatter.getCurrencyString(mContext, PriceUtils.formatPrice(order.shipping_fee)));
		holder.totalTv.setText(total);

		// The three flags exclude each other by status, so at most one button group shows: status
		// 1 shows cancel and pay, status 2 with send_type 1 shows the code button, and status 3
		// shows confirm.
		boolean unpaid = order.status == 1;
		boolean qrcode = order.status == 2 && order.send_type == 1;
		boolean shipped = order.status == 3;
		holder.cancelTv.setVisibility(unpaid ? View.VISIBLE : View.GONE);
		holder.payTv.setVisibility(unpaid ? View.VISIBLE : View.GONE);
		holder.qrcodeTv.setVisibility(qrcode ? View.VISIBLE : View.GONE);
		holder.confirmTv.setVisibility(shipped ? View.VISIBLE : View.GONE);
		// The whole bar is hidden when no button applies, for example at status 4 or 5.
		holder.buttonLayout.setVisibility(unpaid || qrcode || shipped ? View.VISIBLE : View.GONE);
		// Listeners are rebuilt on every bind, hidden buttons included, so a recycled card always
		// passes the order at its current position.
		holder.cancelTv.setOnClickListener(new MyOrderActionClickListener(this, OnOrderActionListener.ACTION_CANCEL, order, null));
		holder.payTv.setOnClickListener(new MyOrderActionClickListener(this, OnOrderActionListener.ACTION_PAY, order, null));
		holder.qrcodeTv.setOnClickListener(new MyOrderActionClickListener(this, OnOrderActionListener.ACTION_QRCODE, order, null));
		holder.confirmTv.setOnClickListener(new MyOrderActionClickListener(this, OnOrderActionListener.ACTION_CONFIRM, order, null));
		return convertView;
	}

	/**
	 * 订单里的一个商品；已完成订单里没评价过的商品带"评价"按钮
	 */
	private View goodsView(OrderBean order, OrderBean.Sub sub, ViewGroup parent) {
		View view = inflater.inflate(R.layout.csl_my_order_goods_item, parent, false);
		mImageLoader.displayImage((ImageView) view.findViewById(R.id.order_goods_picture_iv), sub.picture1);
		((TextView) view.findViewById(R.id.order_goods_name_tv)).setText(sub.goods_name);
		((TextView) view.findViewById(R.id.order_goods_attrs_tv)).setText(attrsText(sub));
		((TextView) view.findViewById(R.id.order_goods_price_tv)).setText(
				mContext.getString(R.string.public_currency_flag) + PriceUtils.formatPrice(sub.goods_price));
		((TextView) view.findViewById(R.id.order_goods_number_tv)).setText("x" + sub.goods_number);
		TextView evaluateTv = (TextView) view.findViewById(R.id.my_order_evaluate_tv);
		// Only completed orders (status 4) offer evaluation, and only on lines whose own is_cmt is
		// 0; this listener passes the line as sub.
		if (order.status == 4 && sub.is_cmt == 0) {
			evaluateTv.setVisibility(View.VISIBLE);
			evaluateTv.setOnClickListener(new MyOrderActionClickListener(this, OnOrderActionListener.ACTION_EVALUATE, order, sub));
		} else {
			evaluateTv.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Builds text such as "Color:Red,Blue Size:L": attributes are separated by spaces, and each
	 * name is followed by a colon and its sub names joined with commas. No attributes gives an
	 * empty string.
	 */
	private static String attrsText(OrderBean.Sub sub) {
		StringBuilder builder = new StringBuilder();
		if (sub.goods_attr != null) {
			for (OrderBean.GoodsAttr attr : sub.goods_attr) {
				if (builder.length() > 0) {
					builder.append(' ');
				}
				builder.append(attr.name).append(':');
				if (attr.sub != null) {
					for (int i = 0; i < attr.sub.size(); i++) {
						builder.append(i > 0 ? "," : "").append(attr.sub.get(i).name);
					}
				}
			}
		}
		return TextUtils.isEmpty(builder) ? "" : builder.toString();
	}

	/**
	 * Keeps the card's views in the row tag so recycled cards skip findViewById.
	 */
	static class OrderHolder {
		TextView shopNameTv;
		TextView statusTv;
		LinearLayout goodsLayout;
		TextView totalTv;
		LinearLayout buttonLayout;
		TextView cancelTv;
		TextView payTv;
		TextView confirmTv;
		TextView qrcodeTv;
	}
}
