/*
 * Binds the publish page's picture list into grid cells, choosing per item between a picture cell
 * and the add-picture cell by whether its local path is blank. The adapter only shows items and
 * hands out the backing list; it never adds or removes items itself. Deletion is wired by tagging
 * each delete button with its item and attaching the one listener set through any of the four
 * setters. That listener must read R.id.selected_view to learn which item to drop.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.ForumPublishContentImgsItem;

import java.util.List;

/**
 * 发布页的图片格子：已选的本地图片(右上角有删除)，没有本地图片的一项是"添加图片"格。
 * <p>
 * 删除按钮 R.id.forum_grid_item_delete 的 R.id.selected_view 标记为该项，点击交给发布页的
 * View.OnClickListener(发布页的 widgetClick 按 id 删除该项)。
 */
public class ContentImgsGridAdapter extends BaseAdapter {

	private Context mContext;
	private List<ForumPublishContentImgsItem> imgItems;
	private ImageSize imageSize;
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * Read on every bind, so a listener set after cells are shown applies only once those cells
	 * are rebound.
	 */
	private View.OnClickListener deleteClickListener;

	public ContentImgsGridAdapter(Context context, List<ForumPublishContentImgsItem> imgItems, ImageSize imageSize) {
		this.mContext = context;
		this.imgItems = imgItems;
		this.imageSize = imageSize;
	}

	/**
	 * 删除按钮的点击(发布页自己)
	 */
	public void setOnDeleteClickListener(View.OnClickListener listener) {
		this.deleteClickListener = listener;
	}

	/** 同 setOnDeleteClickListener */
	public void setClickListener(View.OnClickListener listener) {
		setOnDeleteClickListener(listener);
	}

	/** 同 setOnDeleteClickListener */
	public void setCallback(View.OnClickListener listener) {
		setOnDeleteClickListener(listener);
	}

	/** 同 setOnDeleteClickListener */
	public void setActivity(View.OnClickListener listener) {
		setOnDeleteClickListener(listener);
	}

	/**
	 * Both getters return the list the adapter was built with, so changes made through it show
	 * after notifyDataSetChanged.
	 */
	public List<ForumPublishContentImgsItem> getItems() {
		return imgItems;
	}

	public List<ForumPublishContentImgsItem> getImgItems() {
		return imgItems;
	}

	@Override
	public int getCount() {
		return imgItems == null ? 0 : imgItems.size();
	}

	@Override
	public Object getItem(int position) {
		return imgItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_publish_img_grid_item, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.forum_publish_grid_item_img);
		ImageView deleteView = (ImageView) convertView.findViewById(R.id.forum_grid_item_delete);
		// Size is forced only when a positive width is given; otherwise the layout's own size
		// stays.
		if (imageSize != null && imageSize.getWidth() > 0) {
			imageView.getLayoutParams().width = imageSize.getWidth();
			imageView.getLayoutParams().height = imageSize.getHeight();
		}
		ForumPublishContentImgsItem item = imgItems.get(position);
		if (StringUtils.isBlank(item.getLocalPic())) {
			// 添加图片格
			imageView.setTag(R.id.imageloader_request, null);
			imageView.setImageResource(R.drawable.cs_forum_publish_post_addpic);
			deleteView.setVisibility(View.GONE);
			// Dropping the listener keeps a hidden button on a reused cell from reporting the item
			// it was last bound to.
			deleteView.setOnClickListener(null);
		} else {
			// Prefers the local thumbnail path and falls back to the full local picture when the
			// thumbnail is blank.
			String thumb = StringUtils.isBlank(item.getLocalthbPic()) ? item.getLocalPic() : item.getLocalthbPic();
			// With no size given, the loader is passed 0 by 0.
			int w = imageSize != null ? imageSize.getWidth() : 0;
			int h = imageSize != null ? imageSize.getHeight() : 0;
			imageLoader.displayImage(imageView, thumb, w, h);
			deleteView.setVisibility(View.VISIBLE);
			deleteView.setTag(R.id.selected_view, item);
			deleteView.setOnClickListener(deleteClickListener);
		}
		return convertView;
	}
}
