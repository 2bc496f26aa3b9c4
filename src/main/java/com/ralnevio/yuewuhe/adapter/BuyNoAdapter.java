/*
 * Shows a list of BuyNoBean entries, one TextView per row. The adapter keeps a reference to the
 * caller's list rather than a copy, so changes to that list appear after notifyDataSetChanged.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.BuyNoBean;

import java.util.List;

public class BuyNoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<BuyNoBean> buyNos;

	public BuyNoAdapter(List<BuyNoBean> buyNos, Context context) {
		this.buyNos = buyNos;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return buyNos.size();
	}

	@Override
	public Object getItem(int position) {
		return buyNos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is supplied. Its TextView is then cached in
		// a DuobaoNumberHolder set as the view's tag, and recycled views reuse that tagged holder.
		DuobaoNumberHolder holder = null;
		if (convertView == null) {
			holder = new DuobaoNumberHolder();
			convertView = inflater.inflate(R.layout.oneshop_duobao_number,
					parent, false);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.duobao_number_tv);
			convertView.setTag(holder);
		} else {
			holder = (DuobaoNumberHolder) convertView.getTag();
		}
		// Concatenating with "" yields a String, so setText uses its CharSequence overload rather
		// than any resource-id one.
		holder.numberText.setText("" + buyNos.get(position).buy_no);
		return convertView;
	}

}
