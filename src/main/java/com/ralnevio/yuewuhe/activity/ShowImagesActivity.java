/*
 * Wraps each string from the "imgurllist" extra as a SelpicImageItem path and shows the images in
 * a ViewPager, starting at the "position" extra. initData fills mImages before initWidget reads
 * it. If no images arrived, the screen closes at once. A page-change listener calls showIndex, so
 * the counter follows each swipe.
 */
package com.ralnevio.yuewuhe.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.ImgPagerAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.forum.SelpicImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：extra "imgurllist"(本地路径或网址)左右翻页，从 "position" 那张开始，顶部显示第几张
 */
public class ShowImagesActivity extends BaseActivity {

	@BindView(id = R.id.show_images_pager)
	private ViewPager mPager;
	@BindView(id = R.id.show_images_index_tv)
	TextView mIndexTv;

	/**
	 * Filled only in initData. The adapter and the counter both read this list, so its size is the
	 * page count.
	 */
	List<SelpicImageItem> mImages = new ArrayList<SelpicImageItem>();

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_show_images);
	}

	@Override
	public void initData() {
		super.initData();
		ArrayList<String> urls = getIntent().getStringArrayListExtra("imgurllist");
		if (urls != null) {
			for (String url : urls) {
				SelpicImageItem item = new SelpicImageItem();
				item.path = url;
				mImages.add(item);
			}
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		if (mImages.isEmpty()) {
			finish();
			return;
		}
		int position = getIntent().getIntExtra("position", 0);
		// An out-of-range position falls back to the first image instead of going to the pager.
		// For example, 5 with three images gives 0.
		if (position < 0 || position >= mImages.size()) {
			position = 0;
		}
		mPager.setAdapter(new ImgPagerAdapter(getSupportFragmentManager(), mImages));
		mPager.addOnPageChangeListener(new ShowImagesPageChangeListener(this));
		mPager.setCurrentItem(position);
		// Sets the counter for the opening page here, because the pager may report no change, as
		// when it starts on page 0.
		showIndex(position);
	}

	final void showIndex(int position) {
		// One-based counter: position 2 of five images reads "3/5".
		mIndexTv.setText((position + 1) + "/" + mImages.size());
	}
}
