/*
 * Shows the image from the "DATA_FILEPATH" extra in a CropImageView, with the title bar's confirm
 * action handled by CropImgConfirmListener. writeBitmapToFile writes a bitmap as PNG to a given
 * path.
 */
package com.ralnevio.yuewuhe.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.CropImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪：显示 "DATA_FILEPATH" 的图片，点保存把裁剪框内的部分存成新文件，
 * 以 RESULT_OK 带回 "RESULT_DATA_FILEPATH"
 */
public class CropImgActivity extends BaseActivity {

	@BindView(id = R.id.crop_image_view)
	CropImageView cropImageView;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_crop_img_layout);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createImageCropTitleBar(this).setActionListener(new CropImgConfirmListener(this));
		// BitmapFactory.decodeFile returns null when the file can't be decoded, in which case the
		// view receives null.
		cropImageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("DATA_FILEPATH")));
	}

	final void writeBitmapToFile(Bitmap bitmap, String filePath, int quality) throws IOException {
		FileOutputStream out = new FileOutputStream(filePath);
		try {
			// PNG is lossless, so Bitmap.compress ignores the quality argument for this format.
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
		} finally {
			// Closed in finally so the file handle is released even if compress throws;
			// IOExceptions from opening or closing propagate to the caller.
			out.close();
		}
	}
}
