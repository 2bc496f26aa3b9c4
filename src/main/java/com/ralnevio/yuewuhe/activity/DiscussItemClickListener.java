/*
 * A click on any comment in the detail activity's list opens the full comment page; position and
 * id are ignored, so every row leads to the same page.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点详情页的评论进入全部评论
 */
class DiscussItemClickListener implements AdapterView.OnItemClickListener {
	final YellowPageDetailActivity activity;
	DiscussItemClickListener(YellowPageDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.goToDiscussPage();
	}
}
