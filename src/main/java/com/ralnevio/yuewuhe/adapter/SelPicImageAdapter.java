/*
 * Shows the images of one album in a grid. Each cell has a check mark when its image is in the
 * shared selected list. setImages swaps the album and redraws. The selected list belongs to the
 * caller and is read on every bind, so after changing it the caller refreshes the grid to update
 * the marks.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.entity.ImageItem;
import com.ralnevio.yuewuhe.utils.ImageLoader;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图页一个相册里的图片：缩略图，已选的打勾
 */
public class SelPicImageAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Starting with an empty list lets getCount return 0 before setImages is first called.
	 */
	private List<ImageItem> images = new ArrayList<ImageItem>();
	/**
	 * This is the caller's list object. The check uses contains, so ImageItem's equals decides
	 * whether a cell is marked.
	 */
	private final List<ImageItem> selected;
	private final ImageLoader mImageLoader = new ImageLoader();

	public SelPicImageAdapter(Context context, List<ImageItem> selected) {
		this.mContext = context;
		this.selected = selected;
	}

	public void setImages(List<ImageItem> images) {
		this.images = images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.csl_selpic_image_item, parent, false);
		}
		ImageView imageIv = ViewHolderUtils.findCachedView(convertView, R.id.selpic_image_iv);
		ImageView checkIv = ViewHolderUtils.findCachedView(convertView, R.id.selpic_image_check_iv);
		ImageItem item = images.get(position);
		mImageLoader.displayImage(imageIv, item.getThumbnailPath(), item.getImagePath(), new SelPicThumbCallback());
		// Both states are set on every bind because a recycled cell would otherwise keep the
		// previous image's mark.
		checkIv.setImageResource(selected.contains(item) ? R.drawable.cs_checkbox_checked : R.drawable.cs_checkbox_normal);
		return convertView;
	}
}
