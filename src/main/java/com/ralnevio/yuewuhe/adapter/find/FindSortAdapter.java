/*
 * Shows a fixed array of sort names and highlights the one row whose index equals selectedPosition
 * with a check icon and yellow text; all other rows get gray text and no icon. The selection lives
 * only in this adapter, so callers change it through setSelectedPosition, which redraws the list.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

/**
 * 排序方式列表：每行一个排序名称，选中的行标黄并显示勾
 */
public class FindSortAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private String[] sortNames;
	/**
	 * Any int is accepted; a value outside the rows, such as -1, leaves every row unselected.
	 */
	private int selectedPosition;

	public FindSortAdapter(Context context, String[] sortNames, int selectedPosition) {
		this.context = context;
		this.sortNames = sortNames;
		this.selectedPosition = selectedPosition;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 选中一行并刷新
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
		notifyDataSetChanged();
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public int getCount() {
		// A null array gives an empty list.
		return sortNames == null ? 0 : sortNames.length;
	}

	@Override
	public Object getItem(int position) {
		return sortNames[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConditionViewHolder holder;
		// Rows are recycled through a ConditionViewHolder kept as the view tag, so the view
		// lookups run only when a row is first inflated.
		if (convertView == null) {
			holder = new ConditionViewHolder();
			convertView = inflater.inflate(R.layout.csl_find_commodity_condition_item, parent, false);
			holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (ConditionViewHolder) convertView.getTag();
		}
		holder.nameText.setText(sortNames[position]);
		// Both branches set colour and visibility, so a recycled row never keeps the previous
		// row's highlight.
		if (position == selectedPosition) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.yellow_fe));
		} else {
			holder.checkIcon.setVisibility(View.GONE);
			holder.nameText.setTextColor(context.getResources().getColor(R.color.gray_8d));
		}
		return convertView;
	}
}
