/*
 * Binds takeaway delivery addresses to ListView rows, showing contact, phone and full address,
 * marking the selected row and flagging whether each address is within the shop's delivery range.
 * getView reuses convertView and looks up child views through ViewHolderUtils. It decides range
 * with MiscUtils.isWithinDistance from the shop's and address's coordinates and the shop's
 * shipping_scope, and writes the result into each bean's isRange. Every bind attaches new delete
 * and edit listener objects, so a recycled row always reports its current position. Those objects
 * read deleteListener and editListener from this adapter when clicked.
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
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 外卖地址Adapter
 * 
 */
public class TakeAwayAddressAdapter extends BaseAdapter {

	/**
	 * Package-private so the click listener classes can read it when a click happens; stays null
	 * until setDeleteListener.
	 */
	OnAddressDeleteListener deleteListener;
	/**
	 * Package-private for AddressEditClickListener; stays null until setEditListener.
	 */
	OnAddressEditListener editListener;

	private Context context;
	private List<TakeAwayAddressBean> addresses;
	/**
	 * -1 means no row is selected, because getView never receives a negative position.
	 */
	private int selectedPosition = -1;
	/**
	 * Copied from the shop once in the constructor and parsed with Integer.valueOf on each
	 * in-range check, e.g. "3000" becomes 3000.
	 */
	private String shippingScope;
	private TakeAwayOutShopBean shop;

	public TakeAwayAddressAdapter(Context context,
			List<TakeAwayAddressBean> addresses, TakeAwayOutShopBean shop) {
		this.context = context;
		this.addresses = addresses;
		this.shop = shop;

		// Dereferences shop, so the constructor needs a non-null shop.
		shippingScope = shop.shipping_scope;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		// Does not refresh the list; the new mark appears only after the rows are rebound.
		this.selectedPosition = selectedPosition;
	}

	public void setDeleteListener(OnAddressDeleteListener listener) {
		this.deleteListener = listener;
	}

	public void setEditListener(OnAddressEditListener listener) {
		editListener = listener;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rootView = convertView;
		ImageView ivUseThis;
		// Inflates only when the ListView offers no recycled row to reuse.
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(
					R.layout.item_takeaway_address_manager, parent, false);
		}

		TextView chainManName = ViewHolderUtils.findCachedView(rootView,
				R.id.tv_consignee);
		TextView chainManNumber = ViewHolderUtils.findCachedView(rootView,
				R.id.tv_consignee_phone);
		TextView chainManAddress = ViewHolderUtils.findCachedView(rootView,
				R.id.tv_address);
		// 删除 编辑
		ImageView delete = ViewHolderUtils.findCachedView(rootView, R.id.tv_address_delete);
		ImageView edit = ViewHolderUtils.findCachedView(rootView, R.id.tv_address_edit);
		// 是否在配送范围内的标识
		TextView rangeFlag = ViewHolderUtils.findCachedView(rootView,
				R.id.tv_range_flag);
		// 是否被选中
		ivUseThis = ViewHolderUtils.findCachedView(rootView, R.id.iv_use_this);
		// Both branches set visibility, because a recycled row keeps the state from its previous
		// position.
		if (selectedPosition == position) {
			ivUseThis.setVisibility(View.VISIBLE);
		} else {
			ivUseThis.setVisibility(View.GONE);
		}

		TakeAwayAddressBean addressBean = addresses.get(position);


		// An address with both coordinates blank gets the range flag shown and its isRange left
		// unchanged.
		if (StringUtils.isBlank(addressBean.longitude)
				&& StringUtils.isBlank(addressBean.latitude)) {
			rangeFlag.setVisibility(View.VISIBLE);
		}
		
		// The distance check runs only when the shop and the address both have longitude and
		// latitude. Double.valueOf and Integer.valueOf throw NumberFormatException on non-numeric
		// text.
		if (shop != null && !StringUtils.isBlank(shop.longitude)
				&& !StringUtils.isBlank(shop.latitude)
				&& !StringUtils.isBlank(addressBean.longitude)
				&& !StringUtils.isBlank(addressBean.latitude)) {
			
			// 判断是否再配送范围内
			if (MiscUtils.isWithinDistance(
					Double.valueOf(addressBean.longitude),
					Double.valueOf(addressBean.latitude),
					Double.valueOf(shop.longitude),
					Double.valueOf(shop.latitude),
					Integer.valueOf(shippingScope))) {
				// 在范围内
				rangeFlag.setVisibility(View.VISIBLE);
				// The result is stored on the bean, so code reading the list later sees the value
				// from that address's last render.
				addressBean.isRange = true;
			} else {
				rangeFlag.setVisibility(View.GONE);
				addressBean.isRange = false;
			}
		}

		chainManName.setText(addressBean.contact);
		chainManNumber.setText(addressBean.mobile);

		// The detail is appended with no separator, e.g. "Main St 5" and "Room 2" give "Main St
		// 5Room 2". A blank detail is skipped.
		String address = addressBean.address;
		if (!StringUtils.isBlank(addressBean.detailaddr)) {
			address += addressBean.detailaddr;
		}
		chainManAddress.setText(address);

		// 删除监听
		delete.setOnClickListener(new AddressDeleteClickListener(this,
				position));
		// 编辑监听
		edit.setOnClickListener(new AddressEditClickListener(this, position));
		return rootView;
	}

}
