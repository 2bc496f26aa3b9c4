/*
 * Pages through an array of image URLs in a ViewPager; ImagePagerAdapter creates and removes one
 * ImageView per page. position is shared state: initData clamps it, initWidget moves the pager to
 * it, and the page listener updates it so showIndex can draw "current/total". Every page's click
 * listener finishes the activity.
 */
package com.ralnevio.yuewuhe.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;

/**
 * 查看大图：左右滑动翻看 "imageUrls"(原图地址数组)，从 "image_position" 开始(超出范围时从最近的一张)，
 * 有 "show_small_img"(缩略图数组)时先显示缩略图再换成原图；页码显示在底部，点击图片关闭。
 */
public class ShowImageActivity extends BaseActivity {

	@BindView(id = R.id.show_image_pager)
	ViewPager imagePager;
	@BindView(id = R.id.show_image_index_tv)
	TextView indexTv;

	String[] imageUrls;
	String[] thumbUrls;
	int position;
	private final ImageLoader imageLoader = new ImageLoader();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_show_image);
	}

	@Override
	public void initData() {
		super.initData();
		imageUrls = getIntent().getStringArrayExtra("imageUrls");
		if (imageUrls == null) {
			// A missing extra becomes an empty array, so getCount and showIndex need no null
			// checks.
			imageUrls = new String[0];
		}
		thumbUrls = getIntent().getStringArrayExtra("show_small_img");
		position = getIntent().getIntExtra("image_position", 0);
		// The high bound is checked before the low one. With 5 URLs and position 9 this gives 4;
		// with no URLs it first becomes -1 and then 0.
		if (position >= imageUrls.length) {
			position = imageUrls.length - 1;
		}
		if (position < 0) {
			position = 0;
		}
	}

	@Override
	public void initWidget() {
		super.initWidget();
		imagePager.setAdapter(new ImagePagerAdapter());
		imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				position = page;
				showIndex();
			}
		});
		imagePager.setCurrentItem(position);
		// Called directly after setCurrentItem so that the label is set even if no page-change
		// event arrives.
		showIndex();
	}

	final void showIndex() {
		if (imageUrls.length > 0) {
			// Shown one-based, so position 0 of 3 reads "1/3"; with no images the label is empty.
			indexTv.setText((position + 1) + "/" + imageUrls.length);
		} else {
			indexTv.setText("");
		}
	}

	/**
	 * 每页一张图片：先显示缩略图(有时)，再加载原图
	 */
	private final class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by the ImageView itself, which instantiateItem returns as the
			// page object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int page) {
			ImageView imageView = new ImageView(ShowImageActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(this);
			// The thumbnail is shown only when the array has an entry for this page; a shorter or
			// missing array skips it. The original is then loaded with the default picture as its
			// placeholder.
			if (thumbUrls != null && page < thumbUrls.length) {
				imageLoader.displayImage(imageView, thumbUrls[page]);
			}
			imageLoader.displayImage(imageView, imageUrls[page], R.drawable.cs_pub_default_pic);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int page, Object object) {
			ImageView imageView = (ImageView) object;
			// Clearing the bitmap before removal drops the view's reference to the image when the
			// page leaves the pager's range.
			imageView.setImageBitmap(null);
			container.removeView(imageView);
		}

		@Override
		public void onClick(View v) {
			// Any tap on a page closes the viewer.
			finish();
		}
	}
}
