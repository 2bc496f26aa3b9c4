/*
 * Grid adapter for the options of an image vote: each cell shows a square picture itemWidth pixels
 * wide, the option text and its vote count. setData swaps in the new list, with null becoming
 * empty, and picks thumbnail or full-size picture URLs before redrawing. Until setData is called
 * the grid stays empty.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.ForumVoteChoicesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表里图片投票帖的选项格子：图片、描述、票数
 */
public class ForumVoteGridAdapter extends BaseAdapter {

	private Context mContext;
	private int itemWidth;
	/**
	 * Starts as an empty list so that getCount works before any setData call.
	 */
	private List<ForumVoteChoicesEntity> choices = new ArrayList<ForumVoteChoicesEntity>();
	private boolean smallImageMode;
	private ImageLoader imageLoader = new ImageLoader();

	public ForumVoteGridAdapter(Context context, int itemWidth) {
		this.mContext = context;
		this.itemWidth = itemWidth;
	}

	/**
	 * @param smallImageMode true 时用缩略图，否则用原图
	 */
	public void setData(List<ForumVoteChoicesEntity> choices, boolean smallImageMode) {
		// The given list is kept by reference, not copied.
		this.choices = choices == null ? new ArrayList<ForumVoteChoicesEntity>() : choices;
		this.smallImageMode = smallImageMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return choices.size();
	}

	@Override
	public Object getItem(int position) {
		return choices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_vote_grid, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.forum_vote_grid_img_iv);
		TextView descTv = (TextView) convertView.findViewById(R.id.forum_vote_grid_desc_tv);
		TextView countTv = (TextView) convertView.findViewById(R.id.forum_vote_grid_count_tv);
		// Width and height are both forced to itemWidth on each bind so every cell stays square,
		// whatever size the layout file declares.
		imageView.getLayoutParams().width = itemWidth;
		imageView.getLayoutParams().height = itemWidth;
		ForumVoteChoicesEntity choice = choices.get(position);
		// itemWidth is passed as both target dimensions, matching the square view.
		imageLoader.displayImage(imageView, smallImageMode ? choice.getThbpic() : choice.getPic(), itemWidth, itemWidth);
		descTv.setText(choice.getDesc());
		// Shows the raw count with the 票 suffix, e.g. 12 becomes 12票.
		countTv.setText(choice.getCount() + "票");
		return convertView;
	}
}
