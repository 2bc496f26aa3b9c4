/*
 * Binds a post's pictures into square cells of itemWidth, showing at most 9 even when more are
 * supplied. setData replaces the list, the total count and the picture source together, then
 * rebinds, so one adapter can be reused across posts. The total passed in may exceed the supplied
 * list, and the last visible cell then carries the total.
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
import com.ralnevio.yuewuhe.data.forum.ForumBBsImagsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表里的图片格子(最多 9 格，每格正方形)。帖子的图片比列表给出的多时，最后一格标出总张数。
 */
public class ForumImageGridAdapter extends BaseAdapter {

	private static final int MAX_COUNT = 9;

	private Context mContext;
	private int itemWidth;
	private List<ForumBBsImagsEntity> images = new ArrayList<ForumBBsImagsEntity>();
	private int imgCount;
	private boolean smallImageMode;
	private ImageLoader imageLoader = new ImageLoader();

	public ForumImageGridAdapter(Context context, int itemWidth) {
		this.mContext = context;
		this.itemWidth = itemWidth;
	}

	/**
	 * @param imgCount       帖子的图片总数
	 * @param smallImageMode true 时只用缩略图，否则用原图
	 */
	public void setData(List<ForumBBsImagsEntity> images, int imgCount, boolean smallImageMode) {
		// A null list becomes empty, so getCount returns 0 instead of failing.
		this.images = images == null ? new ArrayList<ForumBBsImagsEntity>() : images;
		this.imgCount = imgCount;
		this.smallImageMode = smallImageMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return Math.min(images.size(), MAX_COUNT);
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_image_grid, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.forum_grid_img_iv);
		TextView countTv = (TextView) convertView.findViewById(R.id.forum_grid_img_count_tv);
		// Size is reset on every bind, so a reused cell always matches itemWidth.
		imageView.getLayoutParams().width = itemWidth;
		imageView.getLayoutParams().height = itemWidth;
		ForumBBsImagsEntity image = images.get(position);
		if (!Boolean.TRUE.equals(imageView.getTag(R.id.imgview_cancel))) {
			imageLoader.displayImage(imageView, smallImageMode ? image.thbpic : image.pic, itemWidth, itemWidth);
		}
		// Example: 4 pictures with a total of 12 label cell 3 with the total; 12 pictures with a
		// total of 12 show 9 cells and label cell 8; 4 pictures with a total of 4 show no label.
		if (position == getCount() - 1 && imgCount > getCount()) {
			countTv.setVisibility(View.VISIBLE);
			countTv.setText("共" + imgCount + "张");
		} else {
			countTv.setVisibility(View.GONE);
		}
		return convertView;
	}
}
