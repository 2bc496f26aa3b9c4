/*
 * Lists photo albums for the picture picker. setAlbums flattens a map of album name to images into
 * two parallel lists, names and images, where index i in one belongs to index i in the other. Rows
 * and getItem read both lists by that index. Each row shows the album name with its image count
 * and uses the first image as the cover.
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
import com.ralnevio.yuewuhe.data.entity.ImageItem;
import com.ralnevio.yuewuhe.utils.ImageLoader;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选图页的相册列表：第一张图、相册名和张数；getItem 为相册名
 */
public class SelPicAlbumAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<String> names = new ArrayList<String>();
	private final List<List<ImageItem>> images = new ArrayList<List<ImageItem>>();
	private final ImageLoader mImageLoader = new ImageLoader();

	public SelPicAlbumAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Both lists are cleared and then filled in the same loop, so they stay the same length and in
	 * step. Rows follow the map's iteration order, and a null map throws here.
	 */
	public void setAlbums(Map<String, List<ImageItem>> albums) {
		names.clear();
		images.clear();
		for (Map.Entry<String, List<ImageItem>> entry : albums.entrySet()) {
			names.add(entry.getKey());
			images.add(entry.getValue());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.csl_selpic_album_item, parent, false);
		}
		ImageView coverIv = ViewHolderUtils.findCachedView(convertView, R.id.selpic_album_cover_iv);
		TextView nameTv = ViewHolderUtils.findCachedView(convertView, R.id.selpic_album_name_tv);
		List<ImageItem> album = images.get(position);
		// For example, an album named Camera holding 12 images shows Camera(12).
		nameTv.setText(names.get(position) + "(" + album.size() + ")");
		// The cover is the image at index 0, so only a non-empty album loads one.
		if (!album.isEmpty()) {
			ImageItem cover = album.get(0);
			// The thumbnail path and the full image path both go to the loader, and
			// SelPicThumbCallback places the bitmap it returns into the view.
			mImageLoader.displayImage(coverIv, cover.getThumbnailPath(), cover.getImagePath(), new SelPicThumbCallback());
		}
		return convertView;
	}
}
