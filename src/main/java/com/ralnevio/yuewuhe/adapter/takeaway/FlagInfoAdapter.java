/*
 * Lists an order's discount and deduction entries, one row per TakeAwayTypeFlagEntity, with an
 * icon, a label and the amount taken off. getView chooses the icon and label by type: 2 is a
 * coupon, 3 is balance payment, and every other value is shown as a spend-and-save reduction. The
 * amount shown is subtractMoney for every type.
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
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayTypeFlagEntity;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 订单的优惠/抵扣项：满减(type 0)、优惠券(type 2)、余额支付(type 3)，每项一行：图标、说明、抵扣的金额
 */
public class FlagInfoAdapter extends BaseAdapter {

	private final Context context;
	private final List<TakeAwayTypeFlagEntity> flags;

	public FlagInfoAdapter(Context context, List<TakeAwayTypeFlagEntity> flags) {
		this.context = context;
		this.flags = flags;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return flags == null ? 0 : flags.size();
	}

	@Override
	public Object getItem(int position) {
		return flags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_takeaway_flag_info, parent, false);
		}
		ImageView iconIv = ViewHolderUtils.findCachedView(view, R.id.iv_flag_icon);
		TextView nameTv = ViewHolderUtils.findCachedView(view, R.id.tv_flag_name);
		TextView moneyTv = ViewHolderUtils.findCachedView(view, R.id.tv_flag_money);

		TakeAwayTypeFlagEntity flag = flags.get(position);
		switch (flag.type) {
		case 2:
			iconIv.setImageResource(R.drawable.takeaway_coupon_flag_ic);
			// couponType 1 is labelled as a discount coupon; any other couponType as a plain
			// coupon.
			nameTv.setText(flag.couponType == 1 ? "折扣优惠券" : "优惠券");
			break;
		case 3:
			iconIv.setImageResource(R.drawable.takeaway_balance_flag_ic);
			nameTv.setText("余额支付");
			break;
		// Reached for type 0 and any other type besides 2 and 3: with enoughMoney 30 and
		// subtractMoney 5 it reads 满, the formatted 30, 减, the formatted 5.
		default:
			iconIv.setImageResource(R.drawable.takeaway_reduce_flag_ic);
			nameTv.setText("满" + PriceUtils.formatPrice(flag.enoughMoney) + "减"
					+ PriceUtils.formatPrice(flag.subtractMoney));
			break;
		}
		// Always prefixed with a minus sign and suffixed with 元, whatever the type.
		moneyTv.setText("-" + PriceUtils.formatPrice(flag.subtractMoney) + "元");
		return view;
	}
}
