/*
 * Shows a list of AddressBean rows, each with the contact, the phone number and a full address
 * string built from a resource template. Each row also has four tappable controls: a check box, a
 * "set default" text, a delete icon and an edit icon. Every time a row is bound, it gets new
 * listener objects that take this adapter and that row's bean. The three callback fields are set
 * through setters, so the listener classes can reach them through the adapter. setAddresses swaps
 * the backing list and redraws.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.AddressBean;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
	private Context context;
	private List<AddressBean> addresses;
	private LayoutInflater inflater;
	/**
	 * This callback is stored as editCallback, but its type and setter pair it with the default
	 * checker. The field is public, so the listener classes built in getView can read it through
	 * the adapter.
	 */
	public DefaultChecker editCallback;
	public AddressDeleteCallback deleteCallback;
	public AddressUpdateListener checkCallback;

	public AddressListAdapter(Context context, List<AddressBean> second) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The list is held by reference and is never null-checked. getCount and getView both need
		// it to be non-null.
		this.addresses = second;
	}

	public void setEditCallback(DefaultChecker editCallback) {
		this.editCallback = editCallback;
	}

	public void setDeleteCallback(AddressDeleteCallback deleteCallback) {
		this.deleteCallback = deleteCallback;
	}

	public void setCheckCallback(AddressUpdateListener checkCallback) {
		this.checkCallback = checkCallback;
	}

	/**
	 * Replaces the backing list and calls notifyDataSetChanged right away, so the ListView rebinds
	 * its visible rows.
	 */
	public void setAddresses(List<AddressBean> addresses) {
		this.addresses = addresses;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int i) {
		return addresses.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The item id is simply the row position.
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final AddressBean addressBean = addresses.get(i);
		CommonRecordHolder holder = null;
		// A new row inflates the layout once and caches its child views in a CommonRecordHolder
		// stored as the view's tag. A recycled row gets its holder back from that tag.
		if (view == null) {
			holder = new CommonRecordHolder();
			view = inflater.inflate(R.layout.csl_address_list_item, null);
			holder.shopName = (TextView) view.findViewById(R.id.contact);
			holder.needNumber = (TextView) view.findViewById(R.id.phone);
			holder.parNumber = (TextView) view.findViewById(R.id.item_address);
			holder.headImage = (ImageView) view
					.findViewById(R.id.address_default);
			holder.motrolImage = (ImageView) view
					.findViewById(R.id.address_delete);
			holder.medalImage = (ImageView) view.findViewById(R.id.address_edit);
			holder.levelImage = (ImageView) view
					.findViewById(R.id.check_img);
			holder.lookNumber = (TextView) view
					.findViewById(R.id.check_address_tv);
			view.setTag(holder);
		} else {
			holder = (CommonRecordHolder) view.getTag();
		}
		holder.shopName.setText(addressBean.getContact());
		holder.needNumber.setText(addressBean.getMobile());
		// The address is formatted from the address_detailed_str template using province, city,
		// district and street, in that order.
		String allAddress = ResourceStringFormatter.getString2(context,
				R.string.address_detailed_str, addressBean.getProvince(),
				addressBean.getCity(), addressBean.getDistrict(),
				addressBean.getAddress());
		holder.parNumber.setText(allAddress);
		// A flag of exactly "1" marks the default address. In that case the default badge is shown
		// and the check box is drawn as checked. Any other value hides the badge and draws the box
		// unchecked. Calling equals on the flag means the flag must not be null.
		if (addressBean.getDefault_flag().equals("1")) {
			holder.headImage.setVisibility(View.VISIBLE);
			holder.levelImage.setBackgroundResource(R.drawable.cs_checkbox_checked);
		} else {
			holder.levelImage.setBackgroundResource(R.drawable.cs_checkbox_normal);
			holder.headImage.setVisibility(View.GONE);
		}
		// New listeners are attached on every bind, so a recycled row always acts on the bean it
		// currently shows, not on an earlier one.
		holder.levelImage.setOnClickListener(new AddressCheckListener(this,
				addressBean));
		holder.lookNumber.setOnClickListener(new AddressDefaultClickListener(
				this, addressBean));
		// Only the delete listener also receives the row position i.
		holder.motrolImage.setOnClickListener(new AddressDeleteListener(this,
				addressBean, i));
		holder.medalImage
				.setOnClickListener(new AddressClickListener(this, addressBean));
		return view;
	}
}
