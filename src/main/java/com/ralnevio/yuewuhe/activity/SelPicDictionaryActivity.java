/*
 * Runs the gallery picker as two views on one screen: an album list filled in the background by
 * SelPicLoadTask, and an image grid for one album. showAlbums and showAlbum switch between them.
 * Taps toggle images in and out of mSelected, which spans albums and is capped at mMaxCount;
 * ImageSelection.selectedCount and the title bar count follow every change. Done passes a copy of
 * the selection to SelPicSaveTask, and onImagesSaved publishes the saved items and paths to
 * ImageSelection before returning.
 */
package com.ralnevio.yuewuhe.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.SelPicAlbumAdapter;
import com.ralnevio.yuewuhe.adapter.SelPicImageAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.StateFlags;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.entity.ImageItem;
import com.ralnevio.yuewuhe.utils.ImageSelection;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从相册选图：先列出相册(按目录分组)，点一个相册显示其中的图片，勾选至多 StateFlags.state 张后点完成。
 * 选中的图片压缩保存到应用的图片目录，原图和缩略图路径放进 ImageSelection.selectedPaths /
 * selectedThumbPaths(按下标对应)，返回 RESULT_OK；调用方在 onActivityResult 里读取。
 */
public class SelPicDictionaryActivity extends BaseActivity {

	/**
	 * 缩略图载入失败时显示的灰色图(utils.ThumbnailTask 也用它)
	 */
	public static Bitmap bimap = createPlaceholder();

	@BindView(id = R.id.public_title_bar_layout)
	private RelativeLayout mTitleBarLayout;
	@BindView(id = R.id.selpic_album_lv)
	ListView mAlbumLv;
	@BindView(id = R.id.selpic_image_gv)
	GridView mImageGv;
	@BindView(id = R.id.selpic_empty_tv)
	private TextView mEmptyTv;

	private TitleBar mTitleBar;
	/**
	 * 相册名 -> 相册里的图片，按最近的图片在前
	 */
	final Map<String, List<ImageItem>> mAlbums = new LinkedHashMap<String, List<ImageItem>>();
	private SelPicAlbumAdapter mAlbumAdapter;
	SelPicImageAdapter mImageAdapter;
	/**
	 * 最多可选的张数
	 */
	int mMaxCount;
	/**
	 * 已选的图片(跨相册)
	 */
	final List<ImageItem> mSelected = new ArrayList<ImageItem>();

	/**
	 * An 8x8 bitmap filled with light grey (0xdd in each channel), built once by the static
	 * initializer and shared.
	 */
	private static Bitmap createPlaceholder() {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(0xdd, 0xdd, 0xdd));
		return bitmap;
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_selpic_dictionary);
	}

	@Override
	public void initData() {
		super.initData();
		// StateFlags.state is a global set by the caller; zero or a negative value falls back to
		// one image. For example, state 3 allows three images and state 0 allows one.
		mMaxCount = StateFlags.state > 0 ? StateFlags.state : 1;
		// Reset so that a count left over from an earlier picking session does not carry into this
		// one.
		ImageSelection.selectedCount = 0;
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The title bar is built before toggleImage can run, because toggleImage updates its right
		// text. The label starts at "(0/max)".
		mTitleBar = TitleBarFactory.createPicSelectBar(this, mTitleBarLayout, getString(R.string.selpic_title),
				finishText());
		mTitleBar.setActionListener(new SelPicDoneListener(this));
		mAlbumAdapter = new SelPicAlbumAdapter(this);
		mAlbumLv.setAdapter(mAlbumAdapter);
		mAlbumLv.setOnItemClickListener(new SelPicAlbumClickListener(this));
		mImageAdapter = new SelPicImageAdapter(this, mSelected);
		mImageGv.setAdapter(mImageAdapter);
		mImageGv.setOnItemClickListener(new SelPicImageClickListener(this));
		// The album list is shown first and stays empty until the load task returns.
		showAlbums();
		new SelPicLoadTask(this).execute();
	}

	private String finishText() {
		// For example, two images chosen with a limit of nine give the done label followed by
		// "(2/9)".
		return getString(R.string.selpic_done) + "(" + mSelected.size() + "/" + mMaxCount + ")";
	}

	/**
	 * 相册读完(SelPicLoadTask)
	 */
	final void onAlbumsLoaded(Map<String, List<ImageItem>> albums) {
		// Replaces rather than merges, so the map keeps the load task's order, newest image first.
		// It stays the same instance that is handed to the album adapter.
		mAlbums.clear();
		mAlbums.putAll(albums);
		mAlbumAdapter.setAlbums(mAlbums);
		// The empty text appears only when no album had an existing file.
		mEmptyTv.setVisibility(mAlbums.isEmpty() ? View.VISIBLE : View.GONE);
	}

	final void showAlbums() {
		mAlbumLv.setVisibility(View.VISIBLE);
		mImageGv.setVisibility(View.GONE);
	}

	/**
	 * 显示一个相册里的图片
	 */
	final void showAlbum(String name) {
		List<ImageItem> images = mAlbums.get(name);
		// An unknown album name shows an empty grid instead of failing.
		mImageAdapter.setImages(images == null ? new ArrayList<ImageItem>() : images);
		mAlbumLv.setVisibility(View.GONE);
		mImageGv.setVisibility(View.VISIBLE);
	}

	/**
	 * 勾选/取消一张图片；已选满时提示
	 */
	final void toggleImage(ImageItem item) {
		// Uses the item's own flag. The grid shows the same ImageItem objects that are held in
		// mAlbums, so selections stay marked when switching between albums.
		if (item.isSelected()) {
			item.setSelected(false);
			mSelected.remove(item);
		} else {
			// The limit is checked only when adding; removing is always allowed. With a limit of 1
			// and one image already chosen, tapping another image shows a toast instead of
			// replacing the first.
			if (mSelected.size() >= mMaxCount) {
				ViewInject.toast(getString(R.string.selpic_max, mMaxCount));
				return;
			}
			item.setSelected(true);
			mSelected.add(item);
		}
		// Only reached after a real change; the path that hits the limit returns earlier and
		// updates nothing.
		ImageSelection.selectedCount = mSelected.size();
		mImageAdapter.notifyDataSetChanged();
		mTitleBar.setRightText(finishText());
	}

	/**
	 * 完成：压缩保存选中的图片(SelPicSaveTask)，保存完后返回
	 */
	final void finishSelect() {
		// Pressing done with nothing chosen only shows a toast; the screen stays open.
		if (mSelected.isEmpty()) {
			ViewInject.toast(getString(R.string.selpic_none));
			return;
		}
		showProgressDialog(getString(R.string.selpic_saving));
		// A copy is passed so that toggles made while saving cannot change the list the task
		// iterates over.
		new SelPicSaveTask(this, new ArrayList<ImageItem>(mSelected)).execute();
	}

	/**
	 * 选中的图片已保存：路径放进 ImageSelection 后返回
	 */
	final void onImagesSaved(List<ImageItem> saved, List<String> paths, List<String> thumbPaths) {
		cancelProgressDialog();
		// Each list is cleared before it is filled, so it holds only this session's images, and
		// the three lists line up by index. selectedCount uses paths.size(), which is smaller than
		// the number chosen when some images failed to save.
		ImageSelection.selectedImages.clear();
		ImageSelection.selectedImages.addAll(saved);
		ImageSelection.selectedPaths.clear();
		ImageSelection.selectedPaths.addAll(paths);
		ImageSelection.selectedThumbPaths.clear();
		ImageSelection.selectedThumbPaths.addAll(thumbPaths);
		ImageSelection.selectedCount = paths.size();
		// RESULT_OK is returned however many images were saved; callers read the actual counts
		// from ImageSelection.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		// 在图片页时先回到相册列表
		if (mImageGv.getVisibility() == View.VISIBLE) {
			showAlbums();
			return;
		}
		super.onBackPressed();
	}
}
