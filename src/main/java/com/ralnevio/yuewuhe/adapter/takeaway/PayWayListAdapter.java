/*
 * Lists the payment options for an order page, showing each option's icon and name with a check
 * mark on the selected position. The adapter holds the selected index itself. All three setters
 * route through setSelectedItem, which stores the index and calls notifyDataSetChanged so every
 * visible row redraws its check mark.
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
import com.ralnevio.yuewuhe.data.find.PayWayEntity;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 下单页(外卖、购物车结算、到店下单)的支付方式：图标、名称，选中的一项打勾
 */
public class PayWayListAdapter extends BaseAdapter {

	private final Context context;
	private final List<PayWayEntity> payWays;
	/**
	 * Zero-based position in payWays; a value outside 0 to count-1 leaves every row unchecked.
	 */
	private int selectedItem;

	public PayWayListAdapter(Context context, List<PayWayEntity> payWays, int selectedItem) {
		this.context = context;
		this.payWays = payWays;
		this.selectedItem = selectedItem;
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	/**
	 * 选中一项并刷新
	 */
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
		notifyDataSetChanged();
	}

	/**
	 * 与 setSelectedItem 相同(购物车下单页)
	 */
	public void setSelectedPosition(int position) {
		setSelectedItem(position);
	}

	/**
	 * 与 setSelectedItem 相同(到店下单页)
	 */
	public void setCheckedItem(int position) {
		setSelectedItem(position);
	}

	@Override
	public int getCount() {
		return payWays.size();
	}

	@Override
	public Object getItem(int position) {
		return payWays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_takeaway_pay_way, parent, false);
		}
		ImageView iconIv = ViewHolderUtils.findCachedView(view, R.id.iv_pay_icon);
		TextView nameTv = ViewHolderUtils.findCachedView(view, R.id.tv_pay_name);
		ImageView checkIv = ViewHolderUtils.findCachedView(view, R.id.iv_pay_check);

		PayWayEntity payWay = payWays.get(position);
		// The url field is passed to setImageResource, so it is used as a drawable resource id,
		// not as a network address.
		iconIv.setImageResource(payWay.url);
		nameTv.setText(payWay.payName);
		// Recycled rows are reset on every bind, so a row that was checked for one position is
		// cleared when it shows another.
		checkIv.setImageResource(position == selectedItem ? R.drawable.takeaway_check_on : R.drawable.takeaway_check_off);
		return view;
	}
}
