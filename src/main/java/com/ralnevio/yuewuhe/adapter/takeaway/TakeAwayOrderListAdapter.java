/*
 * Binds the user's takeaway orders. Each row shows the shop's picture and name, a status label,
 * the order time, a goods summary and the amount paid. statusText turns order_status and is_cmt
 * into the label, and getView uses the same pair to decide whether the evaluate button appears.
 * Taps on evaluate go through OrderEvaluateClickListener to the listener set on the adapter.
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
import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeawayOrderBean;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 我的外卖订单：店铺、状态、下单时间、商品、实付金额；已送达未评价的订单可以评价
 */
public class TakeAwayOrderListAdapter extends BaseAdapter {

	/** 已送达(待评价) */
	public static final int STATUS_DELIVERED = 5;

	private final Context context;
	private final List<TakeawayOrderBean> orders;
	private final ImageLoader imageLoader = new ImageLoader();
	private OnOrderEvaluateListener evaluateListener;

	public TakeAwayOrderListAdapter(Context context, List<TakeawayOrderBean> orders) {
		this.context = context;
		this.orders = orders;
	}

	public void setOnOrderEvaluateListener(OnOrderEvaluateListener listener) {
		this.evaluateListener = listener;
	}

	/**
	 * 订单状态的文字
	 */
	public static String statusText(TakeawayOrderBean order) {
		// Codes 7 and anything else not listed fall to the default and give an empty label. For
		// status 5 the label depends on is_cmt: 1 gives the completed label, and any other value
		// gives the awaiting-evaluation label.
		switch (order.order_status) {
		case 1:
			return "待付款";
		case 2:
			return "已付款,待配送";
		case 3:
			return "货到付款,待配送";
		case 4:
			return "配送中";
		case 5:
			return order.is_cmt == 1 ? "已完成" : "已送达,待评价";
		case 6:
			return "已完成";
		case 8:
			return "已取消";
		default:
			return "";
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_takeaway_order_list, parent, false);
		}
		ImageView shopIv = ViewHolderUtils.findCachedView(view, R.id.iv_order_shop);
		TextView shopNameTv = ViewHolderUtils.findCachedView(view, R.id.tv_order_shop_name);
		TextView statusTv = ViewHolderUtils.findCachedView(view, R.id.tv_order_status);
		TextView timeTv = ViewHolderUtils.findCachedView(view, R.id.tv_order_time);
		TextView goodsTv = ViewHolderUtils.findCachedView(view, R.id.tv_order_goods);
		TextView moneyTv = ViewHolderUtils.findCachedView(view, R.id.tv_order_money);
		TextView evaluateTv = ViewHolderUtils.findCachedView(view, R.id.tv_order_evaluate);

		TakeawayOrderBean order = orders.get(position);
		// The placeholder is set before loading so a recycled row does not show the previous
		// shop's picture.
		shopIv.setImageResource(R.drawable.cs_pub_default_pic);
		imageLoader.displayImage(shopIv, order.shop_picture);
		shopNameTv.setText(order.shop_name);
		statusTv.setText(statusText(order));
		timeTv.setText("下单时间: " + order.add_time);

		// 商品: "名称×份数"，赠品标出
		StringBuilder goods = new StringBuilder();
		// A null sub list leaves the goods text empty. Items are joined by two spaces, each as
		// name×count with a marker for gifts; for example, two items give "A×2  B×1(赠)" when the
		// second is a gift.
		if (order.sub != null) {
			for (TakeAwaySubEntity sub : order.sub) {
				if (goods.length() > 0) {
					goods.append("  ");
				}
				goods.append(sub.goods_name).append("×").append(sub.goods_number);
				if (sub.is_give == 1) {
					goods.append("(赠)");
				}
			}
		}
		goodsTv.setText(goods.toString());
		moneyTv.setText("实付 " + PriceUtils.formatPrice(order.actual_fee) + "元");

		// The button appears only for status 5 with is_cmt not 1, matching the awaiting-evaluation
		// label. The else branch also clears the click listener, so a recycled row cannot start
		// evaluation of another order.
		if (order.order_status == STATUS_DELIVERED && order.is_cmt != 1) {
			evaluateTv.setVisibility(View.VISIBLE);
			evaluateTv.setOnClickListener(new OrderEvaluateClickListener(evaluateListener, order));
		} else {
			evaluateTv.setVisibility(View.GONE);
			evaluateTv.setOnClickListener(null);
		}
		return view;
	}
}
