/*
 * Reads a QR code or barcode either live from the camera view or from a gallery image, and sends
 * the text through handleResult. Camera decoding is one-shot: decodeSingle delivers one result to
 * ScanResultCallback. It only restarts when continueScan is called, which happens after a blank
 * result, a copy, or the dialog's continue button. Gallery images come back in onActivityResult,
 * are downsampled and decoded with ZXing's MultiFormatReader, and then follow the same path.
 * mResultText and mResultDialog hold the current result between showing the dialog and the copy or
 * continue callback.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.io.IOException;
import java.io.InputStream;

/**
 * 扫一扫：相机对准二维码，或从相册选一张二维码图片(标题栏右边)。
 * 扫到网址时在应用里打开该网页并关闭本页；扫到其它文字时弹框显示，可复制，取消后继续扫描。
 */
public class ScanCaptureActivity extends BaseActivity {

	/** 从相册选图片的请求号 */
	static final int REQUEST_ALBUM = 1;

	@BindView(id = R.id.scan_barcode_view)
	DecoratedBarcodeView mBarcodeView;

	@BindView(id = R.id.scan_hint_tv)
	private TextView mHintTv;

	/**
	 * Created once and reused for every decodeSingle call, so this one instance receives each
	 * result.
	 */
	final ScanResultCallback mScanCallback = new ScanResultCallback(this);
	/** 扫到的文字 */
	String mResultText;
	Dialog mResultDialog;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_scan_capture);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBar titleBar = TitleBarFactory.createScanTitleBar(this);
		titleBar.setActionListener(new ScanAlbumListener(this));
		mHintTv.setText(R.string.scan_hint);
		mBarcodeView.setStatusText("");
		// Starts the first single decode; without it the preview runs but no result is delivered.
		mBarcodeView.decodeSingle(mScanCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera preview is started and stopped together with the activity through resume and
		// pause.
		mBarcodeView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mBarcodeView.pause();
	}

	/**
	 * 继续扫描下一个码
	 */
	void continueScan() {
		// Cleared first so that a later copy never uses the previous code's text.
		mResultText = null;
		mBarcodeView.decodeSingle(mScanCallback);
	}

	/**
	 * 处理扫到的文字：网址在应用里打开，其它文字弹框显示
	 */
	void handleResult(String text) {
		// Null or blank text counts as a failed scan, and decoding restarts at once.
		if (StringUtils.isBlank(text)) {
			ViewInject.toast(getString(R.string.scan_fail));
			continueScan();
			return;
		}
		mResultText = text.trim();
		String lower = mResultText.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			AdvNavigator.openUrl(mContext, mResultText, getString(R.string.scan_result_title));
			finish();
		} else {
			// Text that is not a web address stays on this screen in a dialog. Camera decoding
			// stays stopped until one of the two callbacks calls continueScan. The dialog is kept
			// in a field so onDestroy can dismiss it.
			mResultDialog = ConfirmDialog.show(mContext, 0, false, false, getString(R.string.scan_result_title),
					mResultText, getString(R.string.scan_copy), getString(R.string.scan_continue), -1, -1,
					new ScanCopyCallback(this), new ScanContinueCallback(this));
		}
	}

	/**
	 * 把扫到的文字复制到剪贴板
	 */
	void copyResult() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip label is the scan result title string; the copied text is the trimmed result.
		clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.scan_result_title), mResultText));
		ViewInject.toast(getString(R.string.scan_copied));
		continueScan();
	}

	/**
	 * 从相册选一张二维码图片
	 */
	void pickFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled picks and results without a content URI. Other request codes only
		// reach the superclass.
		if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String text = decodeImage(data.getData());
			// Null means the image could not be read or contained no code; this case only shows a
			// toast.
			if (text == null) {
				ViewInject.toast(getString(R.string.scan_image_no_code));
			} else {
				handleResult(text);
			}
		}
	}

	/**
	 * 识别图片里的二维码/条码，没有可识别的码时为 null
	 */
	String decodeImage(Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			// 相机照片按 2 的倍数缩小到长边不过 2048 像素再识别，整张的像素放不进内存
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size into outWidth/outHeight without allocating
			// pixels. The stream is then closed and reopened for the real decode, because the
			// first pass has consumed it.
			options.inJustDecodeBounds = true;
			in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inJustDecodeBounds = false;
			options.inSampleSize = 1;
			// Doubles the sample size until the long side divided by it is at most 2048. For
			// example, a 4000x3000 photo gives 4000 at size 1 and 2000 at size 2, so inSampleSize
			// ends at 2.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
				options.inSampleSize *= 2;
			}
			in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// 已读完
				}
			}
		}
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// RGBLuminanceSource takes packed ARGB ints with a row stride equal to the width. The 2048
		// cap bounds this array; for example, a 2000x1500 bitmap needs 3,000,000 ints.
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels))));
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		// mResultDialog is still null if no non-web result was ever shown on this screen.
		ConfirmDialog.dismissDialog(mResultDialog);
		super.onDestroy();
	}
}
