package com.ralnevio.yuewuhe.view.dialog;

/**
 * Receives the index of the picked item in the list passed to ForumCategorySelectDialog.
 */
public interface OnTimeSelectedListener {
	public void onTimeSelected(int position);
}
