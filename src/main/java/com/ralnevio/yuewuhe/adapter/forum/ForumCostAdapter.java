/*
 * Shows or edits an activity's fee levels, switching mode on whether a delete listener was passed
 * in. The mode is fixed for the adapter's lifetime, so every row reports the same view type. The
 * second type only keeps the two layouts from being swapped into each other on reuse. In edit mode
 * the adapter binds the items into input fields and leaves adding and removing levels to whoever
 * owns the list and the delete listener.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.forum.ForumCostItem;

import java.util.List;

/**
 * 活动的费用档次。没有删除监听时只显示(帖子详情、报名页)："¥费用/人数人"；
 * 有删除监听时可编辑(发活动时设置费用)：费用和人数输入框离开焦点时写回该档次，
 * 删除按钮的 R.id.selected_view 标记为该档次。
 */
public class ForumCostAdapter extends BaseAdapter {

	private Context mContext;
	private List<ForumCostItem> costItems;
	private View.OnClickListener deleteListener;

	public ForumCostAdapter(Context context, List<ForumCostItem> costItems, View.OnClickListener deleteListener) {
		this.mContext = context;
		this.costItems = costItems;
		this.deleteListener = deleteListener;
	}

	@Override
	public int getCount() {
		return costItems == null ? 0 : costItems.size();
	}

	@Override
	public Object getItem(int position) {
		return costItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return deleteListener == null ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForumCostItem item = costItems.get(position);
		if (deleteListener == null) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_cost, parent, false);
			}
			TextView costTv = (TextView) convertView.findViewById(R.id.forum_cost_tv);
			// Display defaults for blank values: cost "5" with a blank count at position 0 shows
			// "1. " followed by the currency sign and "5/1人".
			String cost = StringUtils.isBlank(item.getCost()) ? "0" : item.getCost();
			String count = StringUtils.isBlank(item.getCount()) ? "1" : item.getCount();
			costTv.setText((position + 1) + ". " + mContext.getString(R.string.public_currency_flag) + cost + "/" + count
					+ "人");
			return convertView;
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_cost_edit, parent, false);
		}
		((TextView) convertView.findViewById(R.id.forum_cost_index_tv)).setText("档次" + (position + 1));
		EditText costEt = (EditText) convertView.findViewById(R.id.forum_cost_et);
		EditText countEt = (EditText) convertView.findViewById(R.id.forum_cost_count_et);
		// Old listeners are detached before the fields are filled and retagged; fresh ones built
		// for this row are attached afterwards.
		costEt.setOnFocusChangeListener(null);
		countEt.setOnFocusChangeListener(null);
		// Unlike display mode, a null value shows as an empty field, not a default.
		costEt.setText(item.getCost() == null ? "" : item.getCost());
		countEt.setText(item.getCount() == null ? "" : item.getCount());
		// The item is tagged on both fields so a reused field carries this row's item rather than
		// the one it last showed.
		costEt.setTag(item);
		countEt.setTag(item);
		costEt.setOnFocusChangeListener(new CostFocusListener(this));
		countEt.setOnFocusChangeListener(new CountFocusListener(this));
		View deleteView = convertView.findViewById(R.id.forum_cost_delete);
		// The delete listener finds which level to remove from this tag.
		deleteView.setTag(R.id.selected_view, item);
		deleteView.setOnClickListener(deleteListener);
		return convertView;
	}
}
