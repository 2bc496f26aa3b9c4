/*
 * RecyclerView adapter for a horizontal strip of forum categories, each item forced to the same
 * itemWidth. It keeps one selected index, starting at 0, and marks that item's TextView as
 * selected so its selected-state styling applies. A tap first moves the selection and redraws
 * every item, then tells the optional OnTitleSelectListener.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;

import java.util.List;

/**
 * 论坛首页顶部横向版块条(layoutMode 2)：每项等宽，选中项高亮
 */
public class TopTitleModuleAdapter extends RecyclerView.Adapter<TopTitleModuleAdapter.TitleHolder> {

	/**
	 * 版块条上选中一项
	 */
	public interface OnTitleSelectListener {
		void onTitleSelect(int position);
	}

	private List<AppForumCategoryEntity> categoryList;
	private int itemWidth;
	private int selected = 0;
	private OnTitleSelectListener listener;

	public TopTitleModuleAdapter(List<AppForumCategoryEntity> categoryList, int itemWidth) {
		this.categoryList = categoryList;
		this.itemWidth = itemWidth;
	}

	public void setOnTitleSelectListener(OnTitleSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * There is no range check: a value outside the list leaves no item highlighted. Every item is
	 * rebound so that the old and new highlights both update.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	public int getSelected() {
		return selected;
	}

	@Override
	public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_top_title, parent, false);
		// The width from the constructor overrides the layout's own width for every item.
		view.getLayoutParams().width = itemWidth;
		return new TitleHolder(view);
	}

	@Override
	public void onBindViewHolder(TitleHolder holder, final int position) {
		holder.titleTv.setText(categoryList.get(position).getTitle());
		// Set to true or false on each bind so a recycled holder drops a stale highlight.
		holder.titleTv.setSelected(position == selected);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is updated before the listener runs, so getSelected() already
				// returns this position inside onTitleSelect.
				setSelected(position);
				if (listener != null) {
					listener.onTitleSelect(position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return categoryList == null ? 0 : categoryList.size();
	}

	static class TitleHolder extends RecyclerView.ViewHolder {
		final TextView titleTv;

		TitleHolder(View itemView) {
			super(itemView);
			titleTv = (TextView) itemView.findViewById(R.id.forum_top_title_tv);
		}
	}
}
