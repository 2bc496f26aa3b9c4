/*
 * Title bar action of the picker: calls finishSelect, which either rejects an empty selection or
 * starts saving the chosen images in the background.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

/**
 * 选图页标题栏的"完成"
 */
class SelPicDoneListener implements ViewActionListener {
	final SelPicDictionaryActivity activity;

	SelPicDoneListener(SelPicDictionaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(View v, Object... args) {
		activity.finishSelect();
	}
}
