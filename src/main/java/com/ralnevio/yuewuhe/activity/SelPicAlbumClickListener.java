/*
 * Album list click: the row's adapter item is cast to an album name string and passed to
 * showAlbum, which swaps the list for that album's image grid.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一个相册：显示其中的图片
 */
class SelPicAlbumClickListener implements AdapterView.OnItemClickListener {
	final SelPicDictionaryActivity activity;

	SelPicAlbumClickListener(SelPicDictionaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showAlbum((String) parent.getItemAtPosition(position));
	}
}
