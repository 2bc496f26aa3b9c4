/*
 * Shows one task's images in a grid, each with an upload status below it. Each cell's image and
 * status views are looked up once, stored in an ImageTextHolder on the view's tag, and reused when
 * the grid recycles the cell. updateData swaps in a new list and placeholder setting and refreshes
 * the grid, which lets TaskInfoAdapter keep one instance per row.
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
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.entity.UploadImgEntity;

import java.util.List;

public class TaskImageAdapter extends BaseAdapter {

	private List<UploadImgEntity> entities;
	private Context context;
	/**
	 * When true, images load through the placeholder variant with the default picture.
	 */
	private boolean showDefault = false;
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * Edge length in pixels of each square cell, applied when a cell is inflated.
	 */
	private int imageSize = 0;

	public TaskImageAdapter(Context context, List<UploadImgEntity> data, int imageSize,boolean showDefault) {
		this.context = context;
		this.entities = data;
		this.showDefault = showDefault;
		this.imageSize = imageSize;
	}

	public void updateData(List<UploadImgEntity> data,boolean showDefault) {
		this.entities = data;
		this.showDefault = showDefault;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		// The list must be non-null here. getCount returns 0 for a null list, so the grid never
		// asks for a position in it.
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageTextHolder holder = null;
		if (convertView == null) {
			holder = new ImageTextHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_task_img, parent,
					false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.forum_img_iv);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.forum_all_img_tv);

			// Makes the image a square of imageSize pixels. This is done once, when the cell is
			// created.
			holder.imageView.getLayoutParams().width = imageSize;
			holder.imageView.getLayoutParams().height = imageSize;

			convertView.setTag(holder);
		} else {
			holder = (ImageTextHolder) convertView.getTag();
		}

		UploadImgEntity entity = entities.get(position);
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A cell with a blank local thumbnail path gets no image.
		if (!StringUtils.isBlank(entity.getLocalThumbPic())) {
			if (showDefault) {
				imageLoader.displayWithPlaceholder(holder.imageView, entity.getLocalThumbPic(),R.drawable.cs_pub_default_pic);
			} else {
				imageLoader.displayImage(holder.imageView, entity.getLocalThumbPic());
			}
		} else {
			// Clears the loader's request tag and the drawable, so a recycled cell does not keep
			// the previous image.
			holder.imageView.setTag(R.id.imageloader_request, null);
			holder.imageView.setImageDrawable(null);
		}

		// Status 2 shows uploaded, 1 or 165 show uploading, and any other value shows waiting. The
		// status text is made visible on every bind.
		holder.statusText.setVisibility(View.VISIBLE);
		if (entity.getUploadStatus() == 2) {
			holder.statusText.setText("已上传");
		} else if (entity.getUploadStatus() == 1) {
			holder.statusText.setText("正在上传...");
		}else if (entity.getUploadStatus() == 165) {
			holder.statusText.setText("正在上传...");
		} else {
			holder.statusText.setText("等待上传");
		}

		return convertView;
	}
	
}
