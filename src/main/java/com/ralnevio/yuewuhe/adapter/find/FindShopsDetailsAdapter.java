/*
 * Pages through an array of image URLs, creating a new ImgShowFragment for each page. Its
 * arguments hold a SelpicImageItem with the URL and page index under the key "imgurl".
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralnevio.yuewuhe.activity.fragment.ImgShowFragment;
import com.ralnevio.yuewuhe.data.forum.SelpicImageItem;

/**
 * 商家(或商品)图片的翻页：每页一张图片(ImgShowFragment)
 */
public class FindShopsDetailsAdapter extends FragmentStatePagerAdapter {

	private String[] imageUrls;

	public FindShopsDetailsAdapter(FragmentManager fm, String[] imageUrls) {
		super(fm);
		this.imageUrls = imageUrls;
	}

	@Override
	public Fragment getItem(int position) {
		// The page index travels with the path, so the fragment knows which image of the set it
		// shows.
		SelpicImageItem item = new SelpicImageItem();
		item.path = imageUrls[position];
		item.position = position;
		Bundle args = new Bundle();
		args.putSerializable("imgurl", item);
		Fragment fragment = new ImgShowFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		// A null array gives zero pages.
		return imageUrls == null ? 0 : imageUrls.length;
	}
}
