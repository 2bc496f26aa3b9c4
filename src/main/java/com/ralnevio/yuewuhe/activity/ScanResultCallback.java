/*
 * Connects the camera barcode view to the scan screen: the text of each decoded result goes to
 * handleResult, which opens web addresses and shows other text in a dialog.
 */
package com.ralnevio.yuewuhe.activity;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

/**
 * 相机扫到码后交给扫一扫页处理
 */
class ScanResultCallback implements BarcodeCallback {

	final ScanCaptureActivity activity;

	ScanResultCallback(ScanCaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void barcodeResult(BarcodeResult result) {
		activity.handleResult(result.getText());
	}

	/**
	 * Candidate points reported during a scan are ignored, so nothing is drawn for them here.
	 */
	@Override
	public void possibleResultPoints(List<ResultPoint> resultPoints) {
	}
}
