/*
 * Upload callbacks for the comment page: progress goes to the progress dialog while that dialog
 * still exists, and any result other than "1" shows an upload-failure toast.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.utils.AsyncUploadTask;

/**
 * 晒单页直接上传一张图片(本地路径, 服务器图片路径, 服务器缩略图路径)，进度显示在提交中对话框
 */
class UploadImgTask extends AsyncUploadTask {

	final OneShoppingPublishCommentActivity activity;

	UploadImgTask(OneShoppingPublishCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(Integer progress) {
		if (activity.processDiaolog != null) {
			activity.processDiaolog.setProgress(progress);
		}
	}

	@Override
	public void onUploadResult(String result) {
		if (!"1".equals(result)) {
			ViewInject.toast("图片上传失败");
		}
	}
}
