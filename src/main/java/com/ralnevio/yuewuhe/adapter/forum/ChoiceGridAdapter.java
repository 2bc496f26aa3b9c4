/*
 * Backs a single-choice grid of text cells. The selected index lives in the adapter, and each bind
 * marks only the cell at that index as selected. Changing the index through setSelected rebinds
 * the visible cells.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

import java.util.List;

/**
 * 筛选弹窗里的文字格子(单选)，选中的一格高亮；第 0 格开始时选中
 */
public class ChoiceGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> titles;
	/**
	 * Holds an index, not a title; a value outside 0..count-1 leaves no cell marked.
	 */
	private int selected = 0;

	public ChoiceGridAdapter(Context context, List<String> titles) {
		this.mContext = context;
		this.titles = titles;
	}

	public void setSelected(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public int getCount() {
		return titles == null ? 0 : titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_choice_grid, parent, false);
		}
		TextView titleTv = (TextView) convertView.findViewById(R.id.forum_choice_grid_tv);
		titleTv.setText(titles.get(position));
		// Reused cells are reset here on every bind, so a cell that was marked before loses the
		// mark when it shows another position.
		titleTv.setSelected(position == selected);
		return convertView;
	}
}
